package com.torsavio.security.clean.ui.scan.rtp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the dialog's image and text fields and wires the uninstall and cancel buttons to
 * startUninstall and onCancelClick.
 */
public class VirusAlertDialog_ViewBinding implements Unbinder {
  private VirusAlertDialog target;

  /**
   * Click targets are kept so unbind can detach their listeners.
   */
  private View view7f0a0127;

  private View view7f0a0114;

  @UiThread
  public VirusAlertDialog_ViewBinding(final VirusAlertDialog target, View source) {
    this.target = target;

    target.iv_appIcon = Utils.findRequiredViewAsType(source, 2131362429, "field 'iv_appIcon'", ImageView.class);
    target.tv_appName = Utils.findRequiredViewAsType(source, 2131363830, "field 'tv_appName'", TextView.class);
    target.tv_virusCategory = Utils.findRequiredViewAsType(source, 2131363902, "field 'tv_virusCategory'", TextView.class);
    target.tv_virusBehaviorDesc = Utils.findRequiredViewAsType(source, 2131363901, "field 'tv_virusBehaviorDesc'", TextView.class);
    target.tv_virusName = Utils.findRequiredViewAsType(source, 2131363904, "field 'tv_virusName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, 2131362087, "method 'startUninstall'");
    view7f0a0127 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts the
    // uninstaller only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUninstall(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362068, "method 'onCancelClick'");
    view7f0a0114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VirusAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_appIcon = null;
    target.tv_appName = null;
    target.tv_virusCategory = null;
    target.tv_virusBehaviorDesc = null;
    target.tv_virusName = null;

    // Listeners are removed so the views no longer hold the dialog after unbinding.
    view7f0a0127.setOnClickListener(null);
    view7f0a0127 = null;
    view7f0a0114.setOnClickListener(null);
    view7f0a0114 = null;
  }
}
