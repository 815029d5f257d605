/*
 * Fills a NotificationCleanSettingViewHolder's icon, name and check box fields from IDs in its row
 * layout, and clears them again on unbind. Each lookup throws if the ID is absent or the view has
 * another type, and the message names the field.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationCleanSettingViewHolder_ViewBinding implements Unbinder {
  private NotificationCleanSettingViewHolder target;

  @UiThread
  public NotificationCleanSettingViewHolder_ViewBinding(NotificationCleanSettingViewHolder target, View source) {
    this.target = target;

    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.notification_app_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.notification_app_name, "field 'mAppName'", TextView.class);
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.notification_app_white_box, "field 'mSwitchCompat'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanSettingViewHolder target = this.target;
    // unbind works once; a second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppIcon = null;
    target.mAppName = null;
    target.mSwitchCompat = null;
  }
}
