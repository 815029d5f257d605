/*
 * Binds RTPShowPassActivity's toolbar, list and message views by id, and clears them again on
 * unbind. The one-argument constructor looks the views up in the activity window's decor view.
 * unbind may be called only once, because a second call finds no target and throws.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RTPShowPassActivity_ViewBinding implements Unbinder {
  private RTPShowPassActivity target;

  @UiThread
  public RTPShowPassActivity_ViewBinding(RTPShowPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RTPShowPassActivity_ViewBinding(RTPShowPassActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or of another type,
    // so the layout and the fields must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tv_rtpShowPassMsg = Utils.findRequiredViewAsType(source, R.id.scan_tv_rtp_show_pass_msg, "field 'tv_rtpShowPassMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RTPShowPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tv_rtpShowPassMsg = null;
  }
}
