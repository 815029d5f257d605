package com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row for one app in the setting list; fields are set by the constructor's bind call.
 */
public class NotificationCleanSettingViewHolder extends RecyclerView.ViewHolder {

  @BindView(2131361949)
  public ImageView mAppIcon;

  @BindView(2131361962)
  public TextView mAppName;

  /**
   * The bound view is a CheckBox.
   */
  @BindView(2131363461)
  public CheckBox mSwitchCompat;

  public NotificationCleanSettingViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }
}
