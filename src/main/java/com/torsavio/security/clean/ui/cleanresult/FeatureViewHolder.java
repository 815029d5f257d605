/*
 * Row holder for a feature card in a RecyclerView, exposing the title, content, action text and
 * icon views for an adapter to fill.
 */
package com.torsavio.security.clean.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;


public class FeatureViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.result_feature_title)
    public TextView tvTitle;
    @BindView(R.id.result_feature_content)
    public TextView tvContent;
    @BindView(R.id.result_feature_action)
    public TextView tvAction;
    @BindView(R.id.icon)
    public ImageView mAppIcon;


    /**
     * The constructor is protected, so only this package or subclasses create holders. The fields
     * stay null until a binding fills them.
     */
    protected FeatureViewHolder(View itemView) {
        super(itemView);
    }
}
