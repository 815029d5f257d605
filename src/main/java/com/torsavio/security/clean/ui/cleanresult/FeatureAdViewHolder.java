package com.torsavio.security.clean.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

public class FeatureAdViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131362707)
    public LinearLayout mAdContainer;
    @BindView(2131361908)
    View adClose;
    @BindView(2131362106)
    View cardView;

    @OnClick(2131361908)
    public void onClickView(View v) {
        // Clears the ad and hides the close button and the card. Failures are ignored so the click
        // never crashes.
        if (v.getId() == 2131361908) {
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
