/*
 * Looks up IntFeatureGuideActivity's views under a root view, assigns them to the activity's
 * fields and wires two click handlers, then undoes all of it in unbind. The one-argument
 * constructor uses the window's decor view as the root, so it must run after the activity's
 * content view is set. Each lookup throws if the view is missing or of another type, naming the
 * field or method in the message.
 */
package com.torsavio.security.clean.ui.featureguide.feature;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavio.security.clean.R;

/**
 * Business: 应用锁引导弹窗
 */

public class IntFeatureGuideActivity_ViewBinding implements Unbinder {
    private IntFeatureGuideActivity target;

    private View view7f0a0160;

    private View view7f0a07e8;

    @UiThread
    public IntFeatureGuideActivity_ViewBinding(IntFeatureGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntFeatureGuideActivity_ViewBinding(final IntFeatureGuideActivity target, View source) {
        this.target = target;

        View view;
        target.rlApps = Utils.findRequiredViewAsType(source, R.id.rl_apps, "field 'rlApps'", RecyclerView.class);
        target.laContent = Utils.findRequiredViewAsType(source, R.id.ic_content, "field 'laContent'", LottieAnimationView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
        // tv_sure is both a field and a click target, so it is found once as a View, cast for the
        // field, and kept in view7f0a07e8 so its listener can be cleared later.
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onCleanClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        view7f0a07e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanClick(p0);
            }
        });
        // btn_close only gets a click handler, so no activity field is assigned for it.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
        view7f0a0160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IntFeatureGuideActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlApps = null;
        target.laContent = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvSure = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer reference the activity.
        view7f0a07e8.setOnClickListener(null);
        view7f0a07e8 = null;
        view7f0a0160.setOnClickListener(null);
        view7f0a0160 = null;
    }
}
