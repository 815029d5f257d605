/*
 * Holds the icon, title, content and time views of one notification row in a RecyclerView list;
 * the constructor fills the four annotated fields through ButterKnife, which finds the matching
 * binding class.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class JunkNotificationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.notification_icon)
    public ImageView mNotificationIcon;

    @BindView(R.id.notification_title)
    public TextView mTitleView;

    @BindView(R.id.notification_content)
    public TextView mContentView;

    @BindView(R.id.notification_time)
    public TextView mNotificationTime;

    /**
     * A separate field from the superclass's final itemView of the same name, assigned the same
     * row view.
     */
    public View itemView;

    public JunkNotificationViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // ButterKnife.bind throws if any annotated ID is missing from itemView.
        ButterKnife.bind(this, itemView);
    }
}
