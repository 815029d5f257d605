/*
 * Wires VirusAlertDialog's five image and text views and its two buttons from the inflated dialog
 * view, and undoes all of it on unbind. Button clicks go through debouncing listeners to
 * startUninstall and onCancelClick. The button views are kept in fields so that unbind can remove
 * those listeners. unbind works only once: it clears the target first and throws if called again.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VirusAlertDialog_ViewBinding implements Unbinder {
  private VirusAlertDialog target;

  /**
   * Uninstall button, kept only so that unbind can detach its listener.
   */
  private View view7f0a0127;

  /**
   * Cancel button, kept for the same reason.
   */
  private View view7f0a0114;

  @UiThread
  public VirusAlertDialog_ViewBinding(final VirusAlertDialog target, View source) {
    this.target = target;

    target.iv_appIcon = Utils.findRequiredViewAsType(source, R.id.scan_iv_virus_app_icon, "field 'iv_appIcon'", ImageView.class);
    target.tv_appName = Utils.findRequiredViewAsType(source, R.id.scan_tv_virus_app_name, "field 'tv_appName'", TextView.class);
    target.tv_virusCategory = Utils.findRequiredViewAsType(source, R.id.scan_tv_virus_category, "field 'tv_virusCategory'", TextView.class);
    target.tv_virusBehaviorDesc = Utils.findRequiredViewAsType(source, R.id.scan_tv_virus_behavior_desc, "field 'tv_virusBehaviorDesc'", TextView.class);
    target.tv_virusName = Utils.findRequiredViewAsType(source, R.id.scan_tv_virus_name, "field 'tv_virusName'", TextView.class);
    View view;
    // The string names the method this click is bound to, and appears in the error if the button
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.scan_btn_uninstall, "method 'startUninstall'");
    view7f0a0127 = view;
    // Debouncing drops repeat clicks that arrive before the first has been handled, so a double
    // tap does not start two uninstalls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUninstall(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn_cancel, "method 'onCancelClick'");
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

    // Listeners are removed before the fields are cleared, so the buttons keep no reference to the
    // dialog afterwards.
    view7f0a0127.setOnClickListener(null);
    view7f0a0127 = null;
    view7f0a0114.setOnClickListener(null);
    view7f0a0114 = null;
  }
}
