/*
 * Holds the icon, name and check box of one app row in the settings list; the constructor fills
 * the three annotated fields through ButterKnife, which uses the matching binding class.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NotificationCleanSettingViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.notification_app_icon)
  public ImageView mAppIcon;

  @BindView(R.id.notification_app_name)
  public TextView mAppName;

  @BindView(R.id.notification_app_white_box)
  public CheckBox mSwitchCompat;

  public NotificationCleanSettingViewHolder(View itemView) {
    super(itemView);
    // Throws if any annotated ID is missing from itemView.
    ButterKnife.bind(this, itemView);
  }
}
