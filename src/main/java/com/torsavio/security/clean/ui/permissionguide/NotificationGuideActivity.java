/*
 * Guides the user to grant notification-listener access and shows a title and result line
 * describing a finished cleaning task passed in through extras. Allow opens the system
 * notification-access settings, falling back to an explicit settings component. After 300 ms the
 * hint window is laid over the settings, while a 200 ms poll watches for the grant and relaunches
 * this screen. Closing by Back, Up, onNewIntent or onResume goes through the overridden finish.
 * Once access exists, finish enables the notification cleaner in SettingsStore and opens
 * NotificationCleanerActivity.
 */
package com.torsavio.security.clean.ui.permissionguide;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import unnamed.ActivityUtils;
import unnamed.LogUtils;
import unnamed.PermissionUtils;
import unnamed.SettingsStore;
import unnamed.StatsUtils;

public class NotificationGuideActivity extends BaseActivity implements View.OnClickListener {
   private static final String TAG = "NotificationGuideActivity";
   @BindView(R.id.toolbar)
   Toolbar toolbar;
   @BindView(R.id.btn_allow)
   Button allowBtn;
   @BindView(R.id.notification_guide_lottie)
   LottieAnimationView animationView;
   @BindView(R.id.notification_guide_result)
   TextView tvResult;
   private Disposable permissionCheckDisposable;
   private Disposable guideWindowDisposable;
   /**
    * Text for the result line. It stays empty, which hides the line, unless the intent carries
    * clean info for a known mode.
    */
   private String cleanResultText = "";
   /**
    * Kind of task that led here: 0 to 5 pick a title and result format, and -1 means no clean info
    * was passed.
    */
   private int cleanMode = -1;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.parseIntent();
      this.initView();
   }

   private void parseIntent() {
      Intent intent = this.getIntent();
      // Without clean info, the mode stays -1 and the result text stays empty, whatever the mode
      // extra says.
      if (intent != null && intent.getStringExtra("extra_junk_clean_info") != null) {
         // Defaults to 0 when the mode extra is missing.
         this.cleanMode = intent.getIntExtra("extra_clean_mode", 0);
         switch(this.cleanMode) {
         case 0:
         case 5:
            String cleanInfo = intent.getStringExtra("extra_junk_clean_info");
            // For mode 0 with info "120 MB", the line reads the freed prefix, a space, then "120
            // MB"; empty info shows the optimized text instead.
            if (!cleanInfo.isEmpty()) {
               this.cleanResultText = this.getString(R.string.freed_prefix) + " " + cleanInfo;
            } else {
               this.cleanResultText = this.getString(R.string.optimized_text);
            }
            break;
         case 1:
         case 2:
         case 3:
         case 4:
            // Modes 1 to 4 show the info unchanged, and any other mode leaves the text empty.
            this.cleanResultText = intent.getStringExtra("extra_junk_clean_info");
         }
      }

   }

   private String getTitleText() {
      String title = this.getString(R.string.notification_cleaner_setting_title);
      // -1 and any value outside 0 to 5 keep the notification cleaner settings title.
      switch(this.cleanMode) {
      case 0:
         title = this.getString(R.string.junk_files_title);
         break;
      case 1:
         title = this.getString(R.string.boost_title);
         break;
      case 2:
         title = this.getString(R.string.cpu_cooler_title);
         break;
      case 3:
         title = this.getString(R.string.battery_saver_title);
         break;
      case 4:
         title = this.getString(R.string.auto_start_title);
         break;
      case 5:
         title = this.getString(R.string.web_clean_title);
      }

      return title;
   }

   private void initView() {
      this.setTheme(R.style.GuideTheme);
      this.setContentView(R.layout.activity_notification_guide);
      ButterKnife.bind(this);
      this.setSupportActionBar(this.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setTitle(this.getTitleText());
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      // INVISIBLE rather than GONE keeps the line's layout space when there is no result.
      if (!"".equals(this.cleanResultText)) {
         this.tvResult.setVisibility(View.VISIBLE);
         this.tvResult.setText(this.cleanResultText);
      } else {
         this.tvResult.setVisibility(View.INVISIBLE);
      }

      // Status bar colouring needs API 21; older devices keep the theme's bar.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         Window window = this.getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(this.getResources().getColor(R.color.notification_guide_status_bar));
      }

      this.allowBtn.setOnClickListener(this);
      this.playLottieAnimation();
   }

   private void playLottieAnimation() {
      // Loads the composition synchronously on the calling thread from the app's assets; its
      // bitmaps come from the images folder set on the next line.
      LottieComposition composition = LottieCompositionFactory.fromAssetSync(this, "lottie/notification.json").getValue();
      this.animationView.setImageAssetsFolder("lottie/images_notification");
      this.animationView.setComposition(composition);
      this.animationView.enableMergePathsForKitKatAndAbove(true);
      // A repeat count of 1 plays the animation twice in total.
      this.animationView.setRepeatCount(1);
      this.animationView.playAnimation();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      LogUtils.d(TAG, "onNewIntent");
      // Any new intent, such as the poll's relaunch, ends this screen with RESULT_OK, and finish
      // then decides whether to open the cleaner.
      this.setResult(RESULT_OK);
      this.finish();
   }

   @Override
   public void finish() {
      // Runs on every finish, including Back, so granted access always turns the cleaner setting
      // on and leads to NotificationCleanerActivity.
      if (PermissionUtils.hasNotificationAccess(this)) {
         StatsUtils.logNotificationPermissionGranted(this);
         StatsUtils.logEvent("notificationcleancomplete_click", "success");
         SettingsStore.getInstance().setNotificationCleanerEnabled(true);
         Intent intent = new Intent(this, NotificationCleanerActivity.class);
         // CLEAR_TOP removes activities stacked above an existing cleaner instance instead of
         // placing a second copy on top.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.startActivity(intent);
      }

      super.finish();
   }

   @Override
   public void onResume() {
      super.onResume();
      LogUtils.d(TAG, "onResume");
      // Coming back to this screen stops the poll and any pending hint launch.
      if (this.permissionCheckDisposable != null && !this.permissionCheckDisposable.isDisposed()) {
         this.permissionCheckDisposable.dispose();
      }

      if (this.guideWindowDisposable != null && !this.guideWindowDisposable.isDisposed()) {
         this.guideWindowDisposable.dispose();
      }

      // Finishing here goes through the overridden finish, which opens the cleaner.
      if (this.isNotificationPermissionGranted() && !ActivityUtils.isFinishingOrDestroyed(this)) {
         this.setResult(RESULT_OK);
         this.finish();
      }

   }

   @Override
   public void onDestroy() {
      // Stops the poll so it cannot relaunch this screen after it is destroyed.
      if (this.permissionCheckDisposable != null && !this.permissionCheckDisposable.isDisposed()) {
         this.permissionCheckDisposable.dispose();
      }

      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      // Up behaves like Back, so it also ends in finish; it is ignored while the activity is
      // already finishing.
      if (itemId == android.R.id.home && !this.isFinishing()) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onClick(View v) {
      if (v == this.allowBtn) {
         StatsUtils.logNotificationAllowClick(this);
         this.openNotificationSettings();
      }

   }

   private void openNotificationSettings() {
      StatsUtils.logNotificationSettingsOpen(this);

      Intent settingsIntent;
      try {
         // When no activity handles this action, startActivityForResult throws and the fallback
         // below runs with the same request code 2.
         settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
         settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.startActivityForResult(settingsIntent, 2);
      } catch (Exception exception) {
         // Falls back to the system settings component directly when the action is not handled.
         try {
            settingsIntent = new Intent();
            // NEW_TASK starts settings in a separate task, and the extra names the notification
            // access fragment for it to show.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingsIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
            settingsIntent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
            this.startActivityForResult(settingsIntent, 2);
         } catch (Exception fallbackException) {
            StatsUtils.logNotificationSettingsUnavailable(this);
            AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setMessage(R.string.notification_settings_unavailable).setPositiveButton(R.string.action_ok, (dialog, which) -> {
               dismissDialog(dialog, which);
            });
            builder.create().show();
            // Returning here skips the hint window and the poll, since settings never opened.
            return;
         }
      }

      String message = this.getString(R.string.notification_guide_window_msg, this.getString(R.string.app_name));
      Intent guideIntent = new Intent(this, AppUsgGuideWindowActivity.class);
      guideIntent.putExtra("msg_guide_window_show", message);
      // Waits 300 ms, then emits once on the main thread to show the hint window.
      this.guideWindowDisposable = Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> {
         this.startIntentIfGranted(guideIntent, tick);
      });
      // interval emits on RxJava's computation scheduler by default, so each 200 ms check runs off
      // the main thread until a grant is seen or the subscription is disposed.
      this.permissionCheckDisposable = Observable.interval(200L, TimeUnit.MILLISECONDS).subscribe((tick) -> {
         this.checkPermissionGranted(tick);
      });
   }

   private static void dismissDialog(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   /**
    * Checks only that this activity is still alive, not the permission, then shows the hint window
    * with its slide-in animation and disposes the timer.
    */
   private void startIntentIfGranted(Intent intent, Long tick) throws Exception {
      if (!ActivityUtils.isFinishingOrDestroyed(this)) {
         this.startActivity(intent);
         this.overridePendingTransition(R.anim.guide_window_in, 0);
      }

      this.guideWindowDisposable.dispose();
   }

   /**
    * The first tick that sees access relaunches this screen with CLEAR_TOP and disposes the poll
    * so the relaunch happens once; tick is unused.
    */
   private void checkPermissionGranted(Long tick) throws Exception {
      if (this.isNotificationPermissionGranted()) {
         if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            Intent intent = new Intent(this, NotificationGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
         }

         this.permissionCheckDisposable.dispose();
      }

   }

   private boolean isNotificationPermissionGranted() {
      // Reports false once the activity is finishing or destroyed, so late polls and onResume take
      // no action on a closing screen.
      return ActivityUtils.isFinishingOrDestroyed(this) ? false : PermissionUtils.hasNotificationAccess(this.getBaseContext());
   }
}
