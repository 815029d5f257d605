/*
 * Row holder for a feature-card ad in a RecyclerView. Its close button empties the ad container
 * and hides both the button and the card.
 */
package com.torsavio.security.clean.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;
import butterknife.OnClick;

public class FeatureAdViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fl_ad_container)
    public LinearLayout mAdContainer;
    @BindView(R.id.ad_close_btn)
    View adClose;
    @BindView(R.id.result_feature_ad_card)
    View cardView;

    @OnClick(R.id.ad_close_btn)
    public void onClickView(View v) {
        // Only the close button's ID clears the ad. Any exception while clearing or hiding is
        // ignored.
        if (v.getId() == R.id.ad_close_btn) {
            try {
                mAdContainer.removeAllViews();
                v.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
            } catch (Exception e) {

            }

        }
    }

    protected FeatureAdViewHolder(View itemView) {
        super(itemView);
    }
}
