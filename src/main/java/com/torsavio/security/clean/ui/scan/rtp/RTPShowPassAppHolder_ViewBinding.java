package com.torsavio.security.clean.ui.scan.rtp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the holder's icon, name and size fields from the row view; every lookup is required, so a
 * missing ID throws during construction.
 */
public class RTPShowPassAppHolder_ViewBinding implements Unbinder {
  private RTPShowPassAppHolder target;

  @UiThread
  public RTPShowPassAppHolder_ViewBinding(RTPShowPassAppHolder target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, 2131362436, "field 'iv_icon'", ImageView.class);
    target.tv_appName = Utils.findRequiredViewAsType(source, 2131363829, "field 'tv_appName'", TextView.class);
    target.tv_appSize = Utils.findRequiredViewAsType(source, 2131363832, "field 'tv_appSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RTPShowPassAppHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_appName = null;
    target.tv_appSize = null;
  }
}
