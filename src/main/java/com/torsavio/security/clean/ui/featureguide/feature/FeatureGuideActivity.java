/*
 * Guide screen shown after a result that invites the user to enable a feature: guide mode 0 leads
 * to app lock, mode 1 to the system notification-listener settings. onCreate reads the modes and
 * result text, binds views and prepares a Lottie check mark that onStart plays; when it ends, a
 * timed transition reveals the result. In mode 1, opening settings starts a 500 ms guide-window
 * timer and a 200 ms access poll. finish then opens the notification cleaner or shows a reminder,
 * depending on whether access was granted.
 */
package com.torsavio.security.clean.ui.featureguide.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.torsavio.security.clean.ui.applock.gui.LockMasterAct;
import com.torsavio.security.clean.ui.base.ToolBarActivity;
import com.torsavio.security.clean.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.torsavio.security.clean.ui.permissionguide.AppUsgGuideWindowActivity;
import com.torsavio.security.clean.utils.DeviceUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import unnamed.AppStateUtils;
import unnamed.NotificationAccessReminder;
import unnamed.PermissionUtils;
import unnamed.SettingsStore;
import unnamed.StatsReporter;

/**
 * Business: 功能开启引导
 */

public class FeatureGuideActivity extends ToolBarActivity {
    private static final String TAG = "FeatureGuideActivity";

    /**
     * Selects the toolbar title and how resultText is built. Values 0 to 5 are handled, and any
     * other value keeps the defaults.
     */
    private int cleanMode;
    /**
     * 0 is the app lock guide and 1 the notification access guide; it is 0 when the extra is
     * missing.
     */
    private int guideMode;
    /**
     * Written into mScanResult only inside the reveal transition, not at bind time.
     */
    private String resultText;

    /**
     * delayDisposable is disposed in onStop; startDisposable and pollDisposable are disposed in
     * onResume, and pollDisposable at the latest in onDestroy.
     */
    private Disposable delayDisposable;
    private Disposable startDisposable;
    private Disposable pollDisposable;

    @BindView(R.id.ll_info_container)
    RelativeLayout mInfoContainer;

    @BindView(R.id.content)
    LinearLayout mRootContainer;

    @BindView(R.id.ic_yes)
    LottieAnimationView mIcYes;

    @BindView(R.id.tv_scan_result)
    TextView mScanResult;

    @BindView(R.id.layout_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.content_top)
    LinearLayout linContent;
    @BindView(R.id.rl_content)
    RelativeLayout  rlContent;
    @BindView(R.id.ic_content)
    ImageView ic_content;
    @BindView(R.id.ic_logo)
    ImageView  ic_logo;
    @BindView(R.id.tv_title)
    TextView  tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView  tvSubTitle;
    /**
     * 创建意图
     */
    public static Intent createIntent(Context packageContext, String junkSize, int mode) {
        // Always sets guide_mode 1, so a screen opened this way runs the notification flow. With
        // mode 0, an empty junkSize makes resultText the optimized_text string.
        Intent intent = new Intent(packageContext, FeatureGuideActivity.class);
        intent.putExtra("extra_clean_mode", mode);
        intent.putExtra("guide_mode", 1);
        intent.putExtra("extra_junk_clean_info", junkSize);
        return intent;
    }

    /**
     * 立即开启
     */
    @OnClick(R.id.tv_sure)
    public void onCleanClick(View view) {
        // Logged for both guide modes before branching.
        StatsReporter.logEvent(this, "applockcleanresultguide_click");

        switch (guideMode) {
            case 0:
                Intent intent;
                // The "is_lock" setting defaults to true and then opens LockMasterAct. When false,
                // LockDeleteSelfPasswordAct opens with package and origin extras.
                if (SettingsStore.getInstance().getBoolean("is_lock", true)) {
                    intent = new Intent(this, LockMasterAct.class);
                } else {
                    intent = new Intent(this, LockDeleteSelfPasswordAct.class);
                    intent.putExtra("lock_package_name", "com.example.cleaner.booster.earn.money.android");
                    intent.putExtra("lock_from", "lock_from_lock_main_activity");
                }
                startActivity(intent);
                // guideMode is 0 here, so the notification branch in the finish override is
                // skipped.
                finish();
                break;
            case 1:
                StatsReporter.logNotificationGuideClick(this);
                // This screen stays open in mode 1, so onResume can stop the timers when the user
                // comes back.
                openNotificationSettings();
                break;
        }
    }

    private void openNotificationSettings() {
        // Checks whether any activity can handle the settings intent. If none can, only the deny
        // dialog shows, and no timers start.
        if (!PermissionUtils.isIntentAvailable(FeatureGuideActivity.this,
                new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))) {
            StatsReporter.logNotificationSettingsDenied(FeatureGuideActivity.this);
            new AlertDialog.Builder(FeatureGuideActivity.this)
                    .setMessage(R.string.app_deny_permission)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dismissDialog(dialog, which))
                    .create().show();
            return;
        }
        StatsReporter.logNotificationSettingsShown(FeatureGuideActivity.this);
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            StatsReporter.logNotificationSettingsDenied(FeatureGuideActivity.this);
            new AlertDialog.Builder(FeatureGuideActivity.this)
                    .setMessage(R.string.app_deny_permission)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dismissAlert(dialog, which))
                    .create()
                    .show();
            return;
        }
        // The app_name string is formatted into applock_guide_show, and the result is passed to
        // the guide window as "msg_guide_window_show".
        final String guideMessage = getString(R.string.applock_guide_show, getString(R.string.app_name));
        Intent intent = new Intent(FeatureGuideActivity.this, AppUsgGuideWindowActivity.class);
        intent.putExtra("msg_guide_window_show", guideMessage);
        // One-shot 500 ms timer delivered on the main thread. By then the settings screen is
        // normally on top, which launchGuideAfterDelay checks before showing the guide window.
        startDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long aLong) -> launchGuideAfterDelay(intent, aLong));
        // Polls every 200 ms. It stops once access is granted, in onResume when the user comes
        // back, or when the screen is destroyed.
        pollDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
                .subscribe((Long aLong) -> launchWhenAccessGranted(aLong));
    }

    /**
     * Closes the deny dialog shown when starting the settings screen throws.
     */
    private static void dismissAlert(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Closes the deny dialog shown when no activity handles the settings intent.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * isAppInForeground being false means another app covers this one, so the guide window opens
     * over it with the alpha open animation. In either case the timer is then disposed.
     */
    private void launchGuideAfterDelay(Intent intent, Long aLong) throws Exception {
        if (!AppStateUtils.isAppInForeground(FeatureGuideActivity.this)) {
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_alpha, 0);
        }
        startDisposable.dispose();
    }

    /**
     * Runs on the thread that Observable.interval emits on by default, RxJava's computation
     * scheduler, because no observeOn is applied. Once access is granted it relaunches this screen
     * through createIntent with an empty size and the current cleanMode, then stops polling.
     */
    private void launchWhenAccessGranted(Long aLong) throws Exception {
        if (hasNotificationAccess()) {
            if (!AppStateUtils.isAppInForeground(FeatureGuideActivity.this)) {
                startActivity(createIntent(getBaseContext(), "", cleanMode));
            }
            pollDisposable.dispose();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this instance ends it. In mode 1, finish then checks access
        // and opens the cleaner or shows the reminder.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen stops both the guide timer and the poll, so neither can
        // launch anything while this screen is visible.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
        if (startDisposable != null && !startDisposable.isDisposed()) {
            startDisposable.dispose();
        }
    }

    @Override
    public void finish() {
        // Runs on every close path, including the default back handling, but only guide mode 1
        // does extra work.
        if (guideMode == 1) {
            // Granted: logs success, turns the notification cleaner on in settings and opens
            // NotificationCleanerActivity. Not granted: the reminder is shown instead.
            if (PermissionUtils.hasNotificationAccess(FeatureGuideActivity.this)) {
                StatsReporter.logNotificationAccessGranted(FeatureGuideActivity.this);
                StatsReporter.logEventValue("notificationcleancomplete_click", "success");
                SettingsStore.getInstance().setNotificationCleanerEnabled(true);
                startActivity(new Intent(FeatureGuideActivity.this, NotificationCleanerActivity.class));
            } else {
                NotificationAccessReminder.getInstance().show(FeatureGuideActivity.this);
            }
        }
        super.finish();
    }

    private boolean hasNotificationAccess() {
        // True only while the app is in the background and notification access is granted, which
        // is the state the poll waits for.
        return !AppStateUtils.isAppInForeground(FeatureGuideActivity.this)
                && PermissionUtils.hasNotificationAccess(getBaseContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initViews uses guideMode, and getToolbarTitle uses
        // cleanMode.
        readIntentExtras();
        initViews();
        StatsReporter.logEvent(this, "applockcleanresultguideshow");
    }

    private void initViews() {
        setContentView(R.layout.activity_feature_guide);
        // Binding must follow setContentView so every @BindView id can be found.
        ButterKnife.bind(this);
        setupToolbar(mToolbar, getToolbarTitle());
        // Guide modes other than 0 and 1 leave the layout's own images and texts.
        switch (guideMode) {
            case 0:
                ic_content.setImageDrawable(getResources().getDrawable(R.drawable.ic_main_lock));
                ic_logo.setImageDrawable(getResources().getDrawable(R.drawable.fg_ic_lock));
                tvTitle.setText(getResources().getString(R.string.applock_guide_title));
                tvSubTitle.setText(getResources().getString(R.string.applock_guide_text));
                break;
            case 1:
                ic_content.setImageDrawable(getResources().getDrawable(R.drawable.fg_ic_notifications));
                ic_logo.setImageDrawable(getResources().getDrawable(R.drawable.fg_ic_contributed_top));
                tvTitle.setText(R.string.whitelist_guide_title);
                tvSubTitle.setText(R.string.whitelist_guide_text);
                break;
        }
        setupLottieAnimation();
    }

    private void setupLottieAnimation() {
        // fromAssetSync loads and parses the animation on the calling thread, here the main
        // thread, before the view gets it.
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(this, "lottie/result_done.json").getValue();
        mIcYes.setComposition(composition);
        // Allows Lottie to draw merge-path shapes, which it otherwise skips, on API 19 and above.
        mIcYes.enableMergePathsForKitKatAndAbove(true);
        mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Waits 100 ms after the check mark finishes, then runs the reveal on the main
                // thread. onStop disposes this timer if it is still pending.
                delayDisposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Long aLong) -> {

                            // Sequential set: the fade runs first on every view except
                            // mScanResult, then the bounds change. setDuration applies 750 ms to
                            // each child, so the two steps take about 1.5 s.
                            TransitionSet newStableBounds = new TransitionSet();
                            newStableBounds.addTransition(new Fade().excludeTarget(mScanResult, true))
                                    .addTransition(new ChangeBounds())
                                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                            newStableBounds.setDuration(750);
                            // Must come before the layout changes below so the transition records
                            // the start state and animates to the new one.
                            TransitionManager.beginDelayedTransition(mRootContainer, newStableBounds);

                            LinearLayout.LayoutParams innerParams =
                                    (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                            // Letting the info container wrap its content is the size change that
                            // ChangeBounds animates.
                            innerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            mInfoContainer.setLayoutParams(innerParams);

                            // The check mark shrinks to 100 × 100 dp with a 20 dp left margin and
                            // aligns to the parent's left edge.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                            lp.height = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
                            lp.width = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
                            lp.leftMargin = DeviceUtils.dpToPx(FeatureGuideActivity.this, 20);

                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            // Text and content become visible inside the transition, so they fade
                            // in rather than appear at once.
                            mScanResult.setText(resultText);
                            mScanResult.setVisibility(View.VISIBLE);
                            linContent.setVisibility(View.VISIBLE);
                            rlContent.setVisibility(View.VISIBLE);
                        });
            }
        });
    }

    private String getToolbarTitle() {
        // The junk_cleaner default covers any cleanMode outside 0 to 5.
        String title = getString(R.string.junk_cleaner);
        switch (cleanMode) {
            case 0:
                title = getString(R.string.junk_cleaner);
                break;
            case 1:
                title = getString(R.string.boost_title);
                break;
            case 2:
                title = getString(R.string.boost_memory);
                break;
            case 3:
                title = getString(R.string.battery_saver);
                break;
            case 4:
                title = getString(R.string.auto_start_manager_title);
                break;
            case 5:
                title = getString(R.string.browser_clean_title);
                break;
        }
        return title;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Plays on every start, so after a return from the background the end listener fires again
        // and schedules another reveal.
        mIcYes.playAnimation();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        if (null != data) {
            // Both modes default to 0 when their extras are missing.
            cleanMode = data.getIntExtra("extra_clean_mode", 0);
            guideMode = data.getIntExtra("guide_mode", 0);
            // Modes 1 to 5 show the extra text as given. For mode 0, a size such as "120 MB"
            // becomes the result_clean text plus " 120 MB", and an empty size gives
            // optimized_text. Other modes leave resultText null.
            switch (cleanMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    resultText = data.getStringExtra("extra_junk_clean_info");
                    break;
                case 0:
                    String size = data.getStringExtra("extra_junk_clean_info");
                    if (!size.isEmpty()) {
                        resultText = getString(R.string.result_clean) + " " + size;
                    } else {
                        resultText = getString(R.string.optimized_text);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels a reveal still waiting on its 100 ms timer; the next onStart replays the
        // animation and schedules a new one.
        if (delayDisposable != null) {
            delayDisposable.dispose();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The poll keeps running while the user stays away from this screen, so it is disposed
        // here at the latest.
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
        super.onDestroy();
    }
}
