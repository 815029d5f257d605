/*
 * Fills NotificationGuideActivity's toolbar, allow button, animation view and result text fields
 * from views under the given root. Each lookup is required and fails with a message naming the
 * field when an id is absent or the view has the wrong type. No listeners are attached here.
 * unbind nulls the four fields and forgets the target, and calling it twice throws
 * IllegalStateException.
 */
package com.torsavio.security.clean.ui.permissionguide;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavio.security.clean.R;

public class NotificationGuideActivity_ViewBinding implements Unbinder {
   private NotificationGuideActivity target;

   @UiThread
   public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target) {
      // The decor view root means setContentView must have run before this binding is made.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.allowBtn = Utils.findRequiredViewAsType(source, R.id.btn_allow, "field 'allowBtn'", Button.class);
      target.animationView = Utils.findRequiredViewAsType(source, R.id.notification_guide_lottie, "field 'animationView'", LottieAnimationView.class);
      target.tvResult = Utils.findRequiredViewAsType(source, R.id.notification_guide_result, "field 'tvResult'", TextView.class);
   }

   @CallSuper
   public void unbind() {
      NotificationGuideActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.toolbar = null;
         target.allowBtn = null;
         target.animationView = null;
         target.tvResult = null;
      }
   }
}
