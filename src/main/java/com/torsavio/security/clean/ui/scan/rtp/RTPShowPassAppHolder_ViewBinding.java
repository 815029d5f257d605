/*
 * Fills and clears RTPShowPassAppHolder's three row views by id. The constructor looks up each one
 * in the given row view and fails if any is missing or of the wrong type. unbind nulls them and
 * throws if it is called a second time, since the target is cleared first.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RTPShowPassAppHolder_ViewBinding implements Unbinder {
  private RTPShowPassAppHolder target;

  @UiThread
  public RTPShowPassAppHolder_ViewBinding(RTPShowPassAppHolder target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.scan_iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_appName = Utils.findRequiredViewAsType(source, R.id.scan_tv_app_name, "field 'tv_appName'", TextView.class);
    target.tv_appSize = Utils.findRequiredViewAsType(source, R.id.scan_tv_app_size, "field 'tv_appSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RTPShowPassAppHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_appName = null;
    target.tv_appSize = null;
  }
}
