package com.torsavio.security.clean.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holds one notification row; the four view fields stay null until the constructor binds them.
 */
public class JunkNotificationViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131363096)
    public ImageView mNotificationIcon;

    @BindView(2131363101)
    public TextView mTitleView;

    @BindView(2131363093)
    public TextView mContentView;

    @BindView(2131363100)
    public TextView mNotificationTime;

    public View itemView;

    public JunkNotificationViewHolder(View itemView) {
        super(itemView);
        // Also stored here; this field hides the inherited itemView.
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }
}
