/*
 * Connects a HomeSettingsFragment to its views. The constructor looks up the ad container, space
 * title and total-space text by id and type, throwing if one is missing or of the wrong type,
 * stores the ad close view in the fragment, and gives the ad close and log-out views debouncing
 * listeners that call onViewClicked. unbind nulls the fragment's four fields and detaches both
 * listeners, once only.
 */
package com.torsavio.security.clean.ui.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsavio.security.clean.R;

public class HomeSettingsFragment_ViewBinding implements Unbinder {
  private HomeSettingsFragment target;

  private View viewAdClose;

  private View viewLogOut;

  @UiThread
  public HomeSettingsFragment_ViewBinding(final HomeSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    target.mSpaceTitle = Utils.findRequiredViewAsType(source, R.id.space_title, "field 'mSpaceTitle'", TextView.class);
    target.totalSpace = Utils.findRequiredViewAsType(source, R.id.total_space, "field 'totalSpace'", TextView.class);
    // The ad close view is both a field and a click target, so it is kept twice: in the fragment
    // and in viewAdClose for unbinding.
    view = Utils.findRequiredView(source, R.id.ad_close, "field 'adClose' and method 'onViewClicked'");
    target.adClose = view;
    viewAdClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out, "method 'onViewClicked'");
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be cleared first while the fragment's fields stay
    // reachable.
    HomeSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
    target.mSpaceTitle = null;
    target.totalSpace = null;
    target.adClose = null;

    viewAdClose.setOnClickListener(null);
    viewAdClose = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
  }
}
