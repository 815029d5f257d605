/*
 * Looks up eleven views of FeatureGuideActivity by id and assigns them to the activity's fields.
 * It routes tv_sure clicks to onCleanClick through a debouncing listener. unbind clears those
 * fields and the listener and may be called only once.
 */
package com.torsavio.security.clean.ui.featureguide.feature;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavio.security.clean.R;

/**
 * Business: 功能开启引导
 */

public class FeatureGuideActivity_ViewBinding implements Unbinder {
    private FeatureGuideActivity target;

    private View view7f0a07e8;

    @UiThread
    public FeatureGuideActivity_ViewBinding(FeatureGuideActivity target) {
        // Searches the window's decor view, so the activity's content must be set first, as
        // initViews does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeatureGuideActivity_ViewBinding(final FeatureGuideActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view is of another type; the
        // quoted field name appears in that error.
        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.content, "field 'mRootContainer'", LinearLayout.class);
        target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'mInfoContainer'", RelativeLayout.class);
        target.mIcYes = Utils.findRequiredViewAsType(source, R.id.ic_yes, "field 'mIcYes'", LottieAnimationView.class);
        target.mScanResult = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'mScanResult'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mToolbar'", Toolbar.class);
        target.linContent = Utils.findRequiredViewAsType(source, R.id.content_top, "field 'linContent'", LinearLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.ic_content = Utils.findRequiredViewAsType(source, R.id.ic_content, "field 'ic_content'", ImageView.class);
        target.ic_logo = Utils.findRequiredViewAsType(source, R.id.ic_logo, "field 'ic_logo'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);

        // Only tv_sure gets a click binding, and each tap is forwarded to onCleanClick.
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onCleanClick'");
        view7f0a07e8 = view;
        // ButterKnife's debouncing listener suppresses rapid repeated taps on tv_sure.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the activity reachable for clearing its fields after this.target is
        // set to null.
        FeatureGuideActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootContainer = null;
        target.mInfoContainer = null;
        target.mIcYes = null;
        target.mScanResult = null;
        target.mToolbar = null;
        target.linContent = null;
        target.rlContent = null;
        target.ic_content = null;
        target.ic_logo = null;
        target.tvTitle = null;
        target.tvSubTitle = null;

        // Removing the listener stops the button from keeping a path to the activity through the
        // anonymous listener.
        view7f0a07e8.setOnClickListener(null);
        view7f0a07e8 = null;
    }
}
