package com.torsavio.security.clean.ui.applock.databases.bean;

/**
 * Stages of choosing and confirming a pattern. Each holds a header message id, a footer id (-1 for
 * every stage here) and the patternEnabled flag.
 */
public enum LockStage {
    Introduction(
            2131886554,
            -1, true),
    HelpScreen(
            2131886557,
            -1, false),
    ChoiceTooShort(
            2131886553,
            -1, true),
    FirstChoiceValid(
            2131886549,
            -1, false),
    NeedToConfirm(
            2131886545,
            -1, true),
    ConfirmWrong(
            2131886546,
            -1, true),
    ChoiceConfirmed(
            2131886548,
            -1, false);

    public final int headerMessage;
    public final int footerMessage;
    public final boolean patternEnabled;



    LockStage(int headerMessage, int footerMessage, boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.footerMessage = footerMessage;
        this.patternEnabled = patternEnabled;
    }
}
