/*
 * Wires a JunkNotificationViewHolder's four view fields to views found by ID in its row layout,
 * and can clear them again. The constructor fills the fields and unbind nulls them; each binding
 * can be unbound only once.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JunkNotificationViewHolder_ViewBinding implements Unbinder {
  private JunkNotificationViewHolder target;

  @UiThread
  public JunkNotificationViewHolder_ViewBinding(JunkNotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'mNotificationIcon'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.notification_content, "field 'mContentView'", TextView.class);
    target.mNotificationTime = Utils.findRequiredViewAsType(source, R.id.notification_time, "field 'mNotificationTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkNotificationViewHolder target = this.target;
    // A second unbind fails here rather than doing nothing, since the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationIcon = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mNotificationTime = null;
  }
}
