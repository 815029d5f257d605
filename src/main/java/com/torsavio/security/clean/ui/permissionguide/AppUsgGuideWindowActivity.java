/*
 * Shows a brief hint window with the message passed in the "msg_guide_window_show" extra. The
 * guide screens in this package start it on top of a system settings page. Once layout has
 * measured the icon, the icon slides and fades in over one second, and then the switch turns on to
 * act out the toggle the user should tap. The window closes itself after three seconds, or earlier
 * through the close button or the Up item, and it suppresses the window transition when it pauses.
 */
package com.torsavio.security.clean.ui.permissionguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;

import unnamed.ActivityUtils;
import unnamed.LogUtils;

public class AppUsgGuideWindowActivity extends BaseActivity {
   /**
    * Measured height of the icon in pixels, set on the first pre-draw pass and used to scale the
    * slide distance.
    */
   private int iconHeight = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_app_usg_guide_window);
      // A missing extra yields null, which setText shows as empty text.
      String message = this.getIntent().getStringExtra("msg_guide_window_show");
      ((TextView)this.findViewById(R.id.usg_guide_window_text)).setText(message);
      this.findViewById(R.id.usg_guide_window_close).setOnClickListener((view) -> {
         this.onCloseClick(view);
      });
      final ImageView iconView = (ImageView)this.findViewById(R.id.usg_guide_window_icon);
      final Switch switchView = (Switch)this.findViewById(R.id.usg_guide_window_switch);
      // The animation offsets depend on the icon's measured height, so it starts on the first pre-draw pass.
      iconView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
         @Override
         public boolean onPreDraw() {
            LogUtils.d("AppUsgGuideWindowActivity", "onPreDraw");
            // Removed first so the animation is built only once, even though later frames also
            // trigger pre-draw.
            iconView.getViewTreeObserver().removeOnPreDrawListener(this);
            AppUsgGuideWindowActivity.this.iconHeight = iconView.getMeasuredHeight();
            // Integer division happens before the float conversion, so a 90 px icon slides from
            // -45 to 22 pixels because 90 / 4 truncates to 22.
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", -AppUsgGuideWindowActivity.this.iconHeight / 2, AppUsgGuideWindowActivity.this.iconHeight / 4);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(iconView, translationHolder, alphaHolder);
            animator.setDuration(1000L);
            animator.addListener(new Animator.AnimatorListener() {
               @Override
               public void onAnimationStart(Animator animation) {
               }

               @Override
               public void onAnimationEnd(Animator animation) {
                  // Checking the switch only after the slide ends makes the toggle look as if the
                  // moving icon switched it.
                  switchView.setChecked(true);
               }

               @Override
               public void onAnimationCancel(Animator animation) {
               }

               @Override
               public void onAnimationRepeat(Animator animation) {
               }
            });
            animator.start();
            // Returning true lets the current frame draw with the animation already started.
            return true;
         }
      });
      (new Handler()).postDelayed(() -> {
         this.onAutoClose();
      }, 3000L);
   }

   private void onCloseClick(View view) {
      this.finish();
   }

   private void onAutoClose() {
      this.finish();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Up is ignored while the activity is already finishing or destroyed, and the item falls
      // through to the default handling.
      if (item.getItemId() == android.R.id.home && !ActivityUtils.isFinishingOrDestroyed(this)) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onPause() {
      // Zero animation resources remove the exit transition, so the hint disappears at once when
      // it leaves the foreground.
      this.overridePendingTransition(0, 0);
      super.onPause();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }
}
