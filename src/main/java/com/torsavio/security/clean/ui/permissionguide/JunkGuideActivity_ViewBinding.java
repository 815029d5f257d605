/*
 * Connects JunkGuideActivity to its layout by looking up the allow button and the close view under
 * the given root. Each lookup is required and fails with a message naming the field or method when
 * an id is absent. Close clicks go through a debouncing listener to onCloseClick. unbind clears
 * these links once, and a second call throws.
 */
package com.torsavio.security.clean.ui.permissionguide;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torsavio.security.clean.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JunkGuideActivity_ViewBinding implements Unbinder {
   private JunkGuideActivity target;
   private View closeView;

   @UiThread
   public JunkGuideActivity_ViewBinding(JunkGuideActivity target) {
      // Uses the window's decor view as the root, so the activity's content must already be set.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public JunkGuideActivity_ViewBinding(final JunkGuideActivity target, View source) {
      this.target = target;
      target.allowBtn = Utils.findRequiredViewAsType(source, R.id.btn_allow, "field 'allowBtn'", Button.class);
      View view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
      this.closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clickedView) {
            target.onCloseClick(clickedView);
         }
      });
   }

   @CallSuper
   public void unbind() {
      JunkGuideActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.allowBtn = null;
         this.closeView.setOnClickListener(null);
         this.closeView = null;
      }
   }
}
