/*
 * Binds a NotificationCleanerActivity's five view fields to views in its window and routes clicks
 * on the clean button and the ad close button to onCleanBtnClick. Both listeners are debouncing,
 * so rapid repeated taps are filtered before they reach the activity. unbind clears the fields,
 * detaches both listeners and may be called only once.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationCleanerActivity_ViewBinding implements Unbinder {
  private NotificationCleanerActivity target;

  private View cleanBtnView;

  private View adCloseView;

  @UiThread
  public NotificationCleanerActivity_ViewBinding(NotificationCleanerActivity target) {
    // With no explicit root, the lookups run against the window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationCleanerActivity_ViewBinding(final NotificationCleanerActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_notification_clean, "field 'mCleanBtn' and method 'onCleanBtnClick'");
    target.mCleanBtn = Utils.castView(view, R.id.btn_notification_clean, "field 'mCleanBtn'", Button.class);
    // The raw view is kept so unbind can remove its listener later; the field holds the same view
    // cast to Button.
    cleanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCleanBtnClick(clicked);
      }
    });
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.notification_ad_container, "field 'mAdContainer'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ad_close_btn, "field 'mAdClose' and method 'onCleanBtnClick'");
    // mAdClose is a plain View, so no cast is needed, but the view is still kept in adCloseView
    // for unbind.
    target.mAdClose = view;
    adCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCleanBtnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanBtn = null;
    target.mAdContainer = null;
    target.mToolbar = null;
    target.mAdClose = null;

    // The listeners are removed through the kept views because the activity's fields were already
    // nulled above.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
    adCloseView.setOnClickListener(null);
    adCloseView = null;
  }
}
