/*
 * Connects WithdrawnTipDialog's btn_ok to onViewClicked through a debouncing listener, looking the
 * button up in the dialog window's decor view. unbind detaches the listener and can run only once.
 */
package com.torsavio.security.clean.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsavio.security.clean.R;

public class WithdrawnTipDialog_ViewBinding implements Unbinder {
    private WithdrawnTipDialog target;

    private View view7f0a023f;

    @UiThread
    public WithdrawnTipDialog_ViewBinding(WithdrawnTipDialog target) {
        // Searches from the window's decor view, so the dialog content must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawnTipDialog_ViewBinding(final WithdrawnTipDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when btn_ok is absent; the string names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        view7f0a023f = view;
        // ButterKnife's debouncing listener suppresses rapid repeated taps before forwarding one
        // to the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a023f.setOnClickListener(null);
        view7f0a023f = null;
    }
}
