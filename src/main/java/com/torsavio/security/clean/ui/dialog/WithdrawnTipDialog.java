/*
 * Shows dialog_withdrawn_tip, using the GuideDialogTheme style unless another theme is given, and
 * closes when btn_ok is tapped; ButterKnife.bind wires that tap to onViewClicked.
 */
package com.torsavio.security.clean.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsavio.security.clean.R;

/**
 * Business: 提现弹窗
 */
public class WithdrawnTipDialog extends Dialog {

    public WithdrawnTipDialog(@NonNull Context context) {
        this(context, R.style.GuideDialogTheme);
    }

    public WithdrawnTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdrawn_tip);
        // Must follow setContentView, because binding looks up btn_ok in the content just set.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_ok) {
            dismiss();
        }
    }
}
