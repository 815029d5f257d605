/*
 * Guides the user to grant usage access before opening JunkCleanActivity. Tapping Allow opens the
 * system usage-access settings. Half a second later the hint window is laid over them, while a 200
 * ms poll watches for the grant and relaunches this screen when it sees it. Both subscriptions
 * live in two fields that onResume and onDestroy dispose. On return, onResume or onNewIntent
 * checks access and, if it is granted, logs the grant and starts JunkCleanActivity; onNewIntent
 * finishes even when access is still missing.
 */
package com.torsavio.security.clean.ui.permissionguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.junkclean.JunkCleanActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.ActivityUtils;
import unnamed.LogUtils;
import unnamed.PermissionUtils;
import unnamed.StatsUtils;

public class JunkGuideActivity extends BaseActivity implements View.OnClickListener {
   private static final String TAG = "JunkGuideActivity";
   @BindView(R.id.btn_allow)
   Button allowBtn;
   /**
    * Repeating 200 ms poll for the grant; null until Allow is first tapped.
    */
   private Disposable permissionCheckDisposable;
   /**
    * One-shot timer that opens the hint window; null until Allow is first tapped.
    */
   private Disposable guideWindowDisposable;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initView();
   }

   private void initView() {
      // The theme is set before the layout is inflated so that inflation uses it.
      this.setTheme(R.style.GuideTheme);
      this.setContentView(R.layout.activity_junk_guide);
      // Binds allowBtn and wires the close button to onCloseClick, so it must run before allowBtn
      // is used on the next line.
      ButterKnife.bind(this);
      this.allowBtn.setOnClickListener(this);
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      LogUtils.d(TAG, "onNewIntent");
      // RESULT_OK is set even when access is missing, so the caller sees OK whenever a new intent
      // arrives.
      this.setResult(RESULT_OK);
      if (PermissionUtils.hasUsageAccess(this)) {
         StatsUtils.logJunkPermissionGranted(this);
         StatsUtils.logEvent("junk_permission_grant", "success");
         // Reuses the incoming intent, keeping its extras and flags, and changes only its target
         // to JunkCleanActivity.
         this.startActivity(intent.setClass(this, JunkCleanActivity.class));
      }

      // Finishes whether or not access was granted.
      this.finish();
   }

   @Override
   public void onResume() {
      super.onResume();
      LogUtils.d(TAG, "onResume");
      // Returning to this screen ends both the poll and any pending hint launch, so neither runs
      // while this screen is in front.
      if (this.permissionCheckDisposable != null && !this.permissionCheckDisposable.isDisposed()) {
         this.permissionCheckDisposable.dispose();
      }

      if (this.guideWindowDisposable != null && !this.guideWindowDisposable.isDisposed()) {
         this.guideWindowDisposable.dispose();
      }

      // Access granted while the user was away is picked up here when they come back, for example
      // by pressing Back from settings.
      if (this.isUsagePermissionGranted() && !ActivityUtils.isFinishingOrDestroyed(this)) {
         StatsUtils.logJunkPermissionGranted(this);
         StatsUtils.logEvent("junk_permission_grant", "success");
         this.startActivity(new Intent(this, JunkCleanActivity.class));
         this.setResult(RESULT_OK);
         this.finish();
      }

   }

   @Override
   public void onClick(View v) {
      // allowBtn is the only view registered with this listener; the close button is routed
      // through the @OnClick binding instead.
      if (v == this.allowBtn) {
         StatsUtils.logJunkAllowClick(this);
         this.openUsageAccessSettings();
      }

   }

   @OnClick({R.id.btn_close})
   public void onCloseClick(View view) {
      this.finish();
   }

   private void openUsageAccessSettings() {
      Intent settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
      // If no activity resolves the usage-access action, a dialog explains that settings are
      // missing and nothing is polled.
      if (PermissionUtils.isIntentAvailable(this, settingsIntent)) {
         StatsUtils.logUsageSettingsOpened(this);
         settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
         settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.startActivityForResult(settingsIntent, 1);
         String message = this.getString(R.string.junk_msg_guide_window_show, this.getString(R.string.app_name));
         Intent guideIntent = new Intent(this, AppUsgGuideWindowActivity.class);
         guideIntent.putExtra("msg_guide_window_show", message);
         // Shows the guide window over the settings screen and polls until the permission is granted.
         this.guideWindowDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> {
            this.startIntentIfGranted(guideIntent, tick);
         });
         // interval emits on RxJava's computation scheduler by default, so each check runs off the
         // main thread until a grant is seen or a lifecycle callback disposes it.
         this.permissionCheckDisposable = Observable.interval(200L, TimeUnit.MILLISECONDS).subscribe((tick) -> {
            this.checkPermissionGranted(tick);
         });
      } else {
         StatsUtils.logUsageSettingsUnavailable(this);
         AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setMessage(R.string.junk_usage_settings_missing).setPositiveButton(R.string.action_ok, (dialog, which) -> {
            dismissDialog(dialog, which);
         });
         builder.create().show();
      }

   }

   private static void dismissDialog(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   /**
    * Checks only that this activity is still alive, not the permission, before showing the hint
    * window; it then disposes the timer, whose single emission is this call.
    */
   private void startIntentIfGranted(Intent intent, Long tick) throws Exception {
      if (!ActivityUtils.isFinishingOrDestroyed(this)) {
         this.startActivity(intent);
         this.overridePendingTransition(R.anim.guide_window_in, 0);
      }

      this.guideWindowDisposable.dispose();
   }

   /**
    * On the first tick that sees access, starts JunkGuideActivity again to bring this screen back
    * in front of settings, then disposes the poll so this happens once; tick is unused.
    */
   private void checkPermissionGranted(Long tick) throws Exception {
      LogUtils.d(TAG, "check permission grant.");
      if (this.isUsagePermissionGranted()) {
         LogUtils.d(TAG, "permission granted.");
         if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            LogUtils.d(TAG, "start JunkGuideActivity");
            this.startActivity(new Intent(this, JunkGuideActivity.class));
         }

         this.permissionCheckDisposable.dispose();
      }

   }

   @Override
   public void onDestroy() {
      // Both subscriptions are disposed so neither can start an activity from a destroyed screen.
      if (this.permissionCheckDisposable != null && !this.permissionCheckDisposable.isDisposed()) {
         this.permissionCheckDisposable.dispose();
      }

      if (this.guideWindowDisposable != null && !this.guideWindowDisposable.isDisposed()) {
         this.guideWindowDisposable.dispose();
      }

      super.onDestroy();
   }

   @Override
   public void onBackPressed() {
      // RESULT_CANCELED marks leaving by Back as a cancel, unlike the OK results set elsewhere in
      // this class.
      this.setResult(RESULT_CANCELED);
      super.onBackPressed();
   }

   private boolean isUsagePermissionGranted() {
      // Reports false once the activity is finishing or destroyed, so late polls and onResume take
      // no action on a closing screen.
      return ActivityUtils.isFinishingOrDestroyed(this) ? false : PermissionUtils.hasUsageAccess(this.getBaseContext());
   }
}
