/*
 * Butter Knife view binding for WeChatCleanActivity. The one-argument constructor binds against
 * the window's decor view; the two-argument one looks up the toolbar and assigns it to the
 * activity's mToolbar. unbind clears that field.
 */
package com.torsavio.security.clean.ui.wechatclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsavio.security.clean.R;

public class WeChatCleanActivity_ViewBinding implements Unbinder {
  private WeChatCleanActivity target;

  @UiThread
  public WeChatCleanActivity_ViewBinding(WeChatCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatCleanActivity_ViewBinding(WeChatCleanActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatCleanActivity target = this.target;
    // Bindings can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
