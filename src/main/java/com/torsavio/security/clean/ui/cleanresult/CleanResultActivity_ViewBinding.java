/*
 * Binds CleanResultActivity's annotated fields to views found by ID under a source view. It wires
 * the close button's click to the activity's onClick through a debouncing listener. The
 * one-argument constructor uses the window's decor view as the source. unbind clears every bound
 * field and the click listener, and can run only once; a second call throws IllegalStateException.
 */
package com.torsavio.security.clean.ui.cleanresult;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavio.security.clean.R;

public class CleanResultActivity_ViewBinding implements Unbinder {
    private CleanResultActivity target;

    /**
     * Keeps the close button view so unbind can remove its click listener.
     */
    private View view2131362144;

    @UiThread
    public CleanResultActivity_ViewBinding(CleanResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CleanResultActivity_ViewBinding(final CleanResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if a view is missing or has another type, and names the
        // field in the message. A layout that lacks one of these IDs therefore fails during
        // binding, not later.
        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.clean_result_root, "field 'mRootContainer'", LinearLayout.class);
        target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.clean_result_info, "field 'mInfoContainer'", RelativeLayout.class);
        target.mIcYes = Utils.findRequiredViewAsType(source, R.id.clean_result_ic_yes, "field 'mIcYes'", LottieAnimationView.class);
        target.mScanResult = Utils.findRequiredViewAsType(source, R.id.clean_result_text, "field 'mScanResult'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_result_container, "field 'mAdContainer'", LinearLayout.class);
        target.flWrapper = Utils.findRequiredViewAsType(source, R.id.clean_result_ad_wrapper, "field 'flWrapper'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The close button is found once and serves both as the field and as the listener target.
        // The description names both, so an error for a missing view mentions each.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'close_btn' and method 'onClick'");
        target.close_btn = Utils.castView(view, R.id.btn_close, "field 'close_btn'", ImageView.class);
        view2131362144 = view;
        // DebouncingOnClickListener ignores further clicks after one until the main thread
        // re-enables them, then passes the view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CleanResultActivity target = this.target;
        // Clearing target first makes any second unbind fail here instead of reaching null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootContainer = null;
        target.mInfoContainer = null;
        target.mIcYes = null;
        target.mScanResult = null;
        target.mToolbar = null;
        target.mAdContainer = null;
        target.flWrapper = null;
        target.mRecyclerView = null;
        target.close_btn = null;

        view2131362144.setOnClickListener(null);
        view2131362144 = null;
    }
}
