/*
 * Butter Knife view binding for WeChatCleanDetailActivity. It looks up the toolbar, the triangle
 * tab indicator and the ViewPager by id, checks each against its expected type, and stores each on
 * the activity. unbind drops all three references. The one-argument constructor binds against the
 * window's decor view.
 */
package com.torsavio.security.clean.ui.wechatclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.wechatclean.view.ViewPagerTriangleIndicator;

public class WeChatCleanDetailActivity_ViewBinding implements Unbinder {
  private WeChatCleanDetailActivity target;

  @UiThread
  public WeChatCleanDetailActivity_ViewBinding(WeChatCleanDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatCleanDetailActivity_ViewBinding(WeChatCleanDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong type, and names the
    // field in its message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tlFiles = Utils.findRequiredViewAsType(source, R.id.tl_files, "field 'tlFiles'", ViewPagerTriangleIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatCleanDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any second unbind throw instead of silently clearing
    // them again.
    this.target = null;

    target.mToolbar = null;
    target.tlFiles = null;
    target.viewPager = null;
  }
}
