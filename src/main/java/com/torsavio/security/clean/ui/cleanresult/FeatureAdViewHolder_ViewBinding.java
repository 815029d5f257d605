/*
 * Binds FeatureAdViewHolder's ad container, close button and card view under the item view. It
 * routes close-button clicks to onClickView through a debouncing listener. unbind clears the three
 * fields and the listener, and throws IllegalStateException if called a second time.
 */
package com.torsavio.security.clean.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeatureAdViewHolder_ViewBinding implements Unbinder {
    private FeatureAdViewHolder target;

    /**
     * Keeps the close button view so unbind can detach its click listener.
     */
    private View view2131361908;

    @UiThread
    public FeatureAdViewHolder_ViewBinding(final FeatureAdViewHolder target, View source) {
        this.target = target;

        View view;
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mAdContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ad_close_btn, "field 'adClose' and method 'onClickView'");
        target.adClose = view;
        view2131361908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // cardView is looked up with findRequiredView without a type, so any View subclass fits,
        // but a missing view still throws.
        target.cardView = Utils.findRequiredView(source, R.id.result_feature_ad_card, "field 'cardView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureAdViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdContainer = null;
        target.adClose = null;
        target.cardView = null;

        view2131361908.setOnClickListener(null);
        view2131361908 = null;
    }
}
