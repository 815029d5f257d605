/*
 * Lists the steps of a pattern-entry flow. Each step carries a header string resource, a footer
 * value and a flag saying whether pattern input is accepted at that step.
 */
package com.torsavio.security.clean.ui.applock.databases.bean;

import com.torsavio.security.clean.R;

public enum LockStage {
    Introduction(
            R.string.applock_stage_introduction,
            -1, true),
    HelpScreen(
            R.string.applock_stage_help_screen,
            -1, false),
    ChoiceTooShort(
            R.string.applock_stage_choice_too_short,
            -1, true),
    FirstChoiceValid(
            R.string.applock_stage_first_choice_valid,
            -1, false),
    NeedToConfirm(
            R.string.applock_stage_need_to_confirm,
            -1, true),
    ConfirmWrong(
            R.string.applock_stage_confirm_wrong,
            -1, true),
    ChoiceConfirmed(
            R.string.applock_stage_choice_confirmed,
            -1, false);

    public final int headerMessage;
    /**
     * Every constant passes -1 here, so no stage holds a footer resource id.
     */
    public final int footerMessage;
    /**
     * True only for Introduction, ChoiceTooShort, NeedToConfirm and ConfirmWrong; the other three
     * stages block drawing.
     */
    public final boolean patternEnabled;



    LockStage(int headerMessage, int footerMessage, boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.footerMessage = footerMessage;
        this.patternEnabled = patternEnabled;
    }
}
