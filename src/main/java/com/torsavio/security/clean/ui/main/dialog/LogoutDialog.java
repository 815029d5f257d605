/*
 * Shows a themed confirmation dialog inflated from its own layout, with the confirm and cancel
 * buttons routed through ButterKnife to onViewClicked. Both buttons dismiss it, and only confirm
 * then forwards the click to a listener the caller set beforehand.
 */
package com.torsavio.security.clean.ui.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsavio.security.clean.R;

public class LogoutDialog extends Dialog {
    private  View.OnClickListener confirmListener;

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public LogoutDialog(@NonNull Context context) {
        this(context, R.style.DialogStyle);
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_logout_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }


    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        // Dismissing before the listener runs closes the dialog even if the listener finishes the
        // activity or throws.
        if (view.getId() == R.id.confirm) {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        } else if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
