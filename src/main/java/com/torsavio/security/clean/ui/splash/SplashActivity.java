/*
 * Runs the launch screen: it starts the keep-alive foreground services, gates everything on the
 * user agreement, and races a splash animation against a splash ad before moving on to
 * MainActivity. Without prior agreement it shows the agreement dialog; agreeing initializes the
 * SDKs and loads the ad, and declining finishes this activity. With agreement it shows
 * SplashFragment and loads the ad if AdShowPolicy allows it. The animation, wanted, loaded and
 * failed flags, plus a 3-second timeout, decide when goToMainActivity runs. That method forwards
 * any deep-link target or extras and then finishes this activity.
 */
package com.torsavio.security.clean.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.SecurityApp;
import com.torsavio.security.clean.service.KeepAliveService;
import com.torsavio.security.clean.service.StayService;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.main.MainActivity;
import com.qq.e.comm.util.StringUtil;
import com.qq.gdt.action.GDTAction;
import com.taurusx.ads.core.api.ad.SplashAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.AdListener;

import unnamed.AdConfig;
import unnamed.AdPlatforms;
import unnamed.AdShowPolicy;
import unnamed.AgreementManager;
import unnamed.AppInfo;
import unnamed.ConfigUtil;
import unnamed.EventTracker;
import unnamed.LaunchTask;
import unnamed.LogUtils;
import unnamed.SdkInitializer;
import unnamed.SplashFragment;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private LinearLayout adContainer;
    private SplashAd splashAd;
    private FrameLayout fragmentContainer;
    /**
     * Set by onSplashAnimEnd, or set at the start when the agreement dialog takes the animation's
     * place, so the ad callbacks can proceed straight away.
     */
    private Boolean splashAnimEnded = false;
    /**
     * Tells onSplashAnimEnd whether to wait for an ad; it stays false on the agreement-dialog
     * path, even though that path loads an ad after the user agrees.
     */
    private Boolean needShowSplashAd = false;
    /**
     * This flag and adFailed are set by the ad listener, so onSplashAnimEnd can act on an outcome
     * that arrived while the animation was still running.
     */
    private Boolean adLoaded = false;
    private Boolean adFailed = false;
    private boolean fromShakeBoost = false;
    /**
     * Holds only the timeout runnable, so cancelTimeoutTimer can clear it with
     * removeCallbacksAndMessages(null).
     */
    private Handler timeoutHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // KeepAliveService is started as a foreground service on every launch, before the
        // agreement is checked.
        ContextCompat.startForegroundService(this, new Intent(this, KeepAliveService.class));

        // Both branches request StayService with the same action. Only agreed users get the direct
        // foreground start here; the others go through SecurityApp.startStayService.
        if (AgreementManager.getInstance(this).isAgreed()) {
            Intent stayServiceIntent = new Intent("action_awake_from_launcher");
            stayServiceIntent.setClassName(getPackageName(), StayService.class.getName());
            ContextCompat.startForegroundService(this, stayServiceIntent);
        } else {
            SecurityApp.startStayService(this, "action_awake_from_launcher");
        }

        fragmentContainer = findViewById(R.id.fragment_container);
        adContainer = findViewById(R.id.ad_container);

        if (AgreementManager.getInstance(this).isAgreed()) {
            // An ad is considered only after agreement; AdShowPolicy decides, given the argument
            // 100, whether this launch shows one.
            needShowSplashAd = AdShowPolicy.INSTANCE.shouldShow(100);
            if (needShowSplashAd) {
                LogUtils.d(TAG, "needShowSplashAd");
                loadSplashAd();
            }
        }

        if (!AgreementManager.getInstance(SplashActivity.this).isAgreed()) {
            // No splash fragment is shown on this path, so the animation counts as finished. An ad
            // loaded after agreement then hides the splash at once, and a failed load goes
            // straight to main.
            splashAnimEnded = true;
            AgreementManager.getInstance(SplashActivity.this).showAgreementDialog(this, new AgreementManager.Callback() {
                @Override
                public void onAgree() {
                    // SDK setup waits for consent; loadSplashAd then arms its own 3-second
                    // timeout.
                    SdkInitializer.init(SplashActivity.this.getApplicationContext());
                    loadSplashAd();
                }

                @Override
                public void onDisagree() {
                    SplashActivity.this.finish();
                }
            });
        } else {
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, at the cost of losing the transaction on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SplashFragment.newInstance()).commitAllowingStateLoss();
        }

        // Any flag value other than "0" runs LaunchTask, and its exceptions are swallowed so the
        // launch continues.
        if (!ConfigUtil.getLaunchTaskFlag().equals("0")) {
            try {
                LaunchTask.run(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ad wanted and loaded: hide the splash to reveal the ad. Ad wanted and failed: open main
     * after 500 ms. Ad wanted but still loading: do nothing, and let onAdLoaded, onAdFailedToLoad
     * or the timeout move on. No ad wanted: open main after 500 ms.
     */
    public void onSplashAnimEnd() {
        LogUtils.d(TAG, "onSplashAnimEnd");
        splashAnimEnded = true;
        if (needShowSplashAd) {
            //加载过广告
            if (adLoaded) {
                hideSplash();
            } else if (adFailed){
                scheduleGoToMain();
            }
        } else {
            scheduleGoToMain();
        }
    }

    private void scheduleGoToMain() {
        // A separate Handler on the calling (main) thread posts the switch, so cancelTimeoutTimer
        // does not cancel this delay.
        new Handler().postDelayed(SplashActivity.this::goToMainActivity, 500);
    }

    private void loadSplashAd() {
        splashAd = new SplashAd(this);
        // A launch counts as shake boost when the entry_point extra matches "shake_boost",
        // ignoring case. It is tracked only when the ad is revealed in hideSplash.
        fromShakeBoost = getIntent() != null &&
                getIntent().hasExtra("entry_point") &&
                getIntent().getStringExtra("entry_point").equalsIgnoreCase("shake_boost");
        splashAd.setAdUnitId(AdConfig.UnitIds.getSplashUnitId());
        splashAd.setContainer(adContainer);
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A successful load stops the 3-second timeout. If the animation has already ended
                // the ad is revealed now; otherwise onSplashAnimEnd reveals it.
                cancelTimeoutTimer();
                adLoaded = true;
                if (splashAnimEnded) {
                    hideSplash();
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                cancelTimeoutTimer();
                LogUtils.e(TAG, "onAdFailedToLoad");
                adFailed = true;
                // If the animation is still running, onSplashAnimEnd later sees adFailed and
                // schedules main.
                if (splashAnimEnded && !isFinishing()) {
                    goToMainActivity();
                }
            }

            @Override
            public void onAdClosed() {
                // Once a shown ad is closed, the flow continues to main.
                goToMainActivity();
            }

            @Override
            public void onAdShown() {
                EventTracker.track(SplashActivity.this, "splash_ad_show");
                // After the ad renders, the view named in the config is made to ignore its first
                // touch.
                guardAdClickable(SplashActivity.this, AdConfig.UnitIds.getSplashUnitId(), adContainer);
            }

            @Override
            public void onAdClicked() {
                EventTracker.track(SplashActivity.this, "splash_ad_click");
            }
        });
        splashAd.loadAd();
        // The timeout is armed after loadAd. If neither load callback arrives within 3000 ms, main
        // opens whatever the animation's state.
        startTimeoutTimer();
    }

    private void startTimeoutTimer() {
        LogUtils.d(TAG, "set time out state");
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelTimeoutTimer();
                    if (!isFinishing()) {
                        LogUtils.d(TAG, "time out start app");
                        goToMainActivity();
                    }
                }
            }, 3000);
        }
    }

    private void cancelTimeoutTimer() {
        LogUtils.d(TAG, "remote state");
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void hideSplash() {
        // Only the splash fragment container is hidden; the SplashAd itself was given adContainer
        // to render into.
        fragmentContainer.setVisibility(View.GONE);
        if (fromShakeBoost) {
            EventTracker.trackShakeBoostLaunch(this);
        }
    }

    /**
     * Picks the MainActivity intent in priority order. First, an intent_goto query parameter on
     * the launch URI is copied as an extra: data ending ?intent_goto=clean yields the extra
     * intent_goto=clean. Next, if the launch intent already carries an intent_goto extra, that
     * intent is reused. Otherwise a new intent receives all launch extras. finish() runs in every
     * case.
     */
    private void goToMainActivity() {
        String intentGoto = null;
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                intentGoto = uri.getQueryParameter("intent_goto");
            }
        }

        LogUtils.i(TAG, "intentGoto : " + intentGoto);

        if (!TextUtils.isEmpty(intentGoto)) {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.putExtra("intent_goto", intentGoto);
            startActivity(intent1);
        } else if (getIntent() != null && getIntent().hasExtra("intent_goto")) {
            // setClass changes and returns the launch intent itself, so its action, data and
            // extras carry over to MainActivity.
            startActivity(getIntent().setClass(this, MainActivity.class));
        } else {
            Intent mainIntent = new Intent(SecurityApp.getContext(), MainActivity.class);
            Intent startIntent = getIntent();
            if (startIntent != null) {
                Bundle bundle = startIntent.getExtras();
                if (bundle != null) {
                    mainIntent.putExtras(bundle);
                }
            }
            startActivity(mainIntent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless ConfigUtil allows it, so the splash cannot be left with the back
        // key.
        if (ConfigUtil.isBackPressAllowed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // START_APP is logged on each resume, but only when the user has agreed, the TencentAd
        // platform is enabled, and READ_PHONE_STATE is granted.
        if (AgreementManager.getInstance(this).isAgreed() && AdPlatforms.getEnabled(this).contains("TencentAd")) {
            if (checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                LogUtils.i(TAG, "GDTAction.logAction");
                GDTAction.logAction("START_APP");
            }
        }
    }

    /**
     * An empty results array counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1024 with every permission granted logs START_APP. Any other code, or
        // any denial, shows a long toast saying required permissions are missing, opens this app's
        // system settings page and finishes.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            GDTAction.logAction("START_APP");
        } else {
            Toast.makeText(
                    this,
                    "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:"+getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    // Keeps the configured view in the ad from reacting to the first touch
    private void guardAdClickable(Context context, String adunitId, ViewGroup container) {
        // Does nothing unless ConfigUtil supplies a view id name and the ad unit matches the app
        // channel. The name is resolved as an id resource of this package, where 0 means not
        // found.
        try {
            String clickableIdName = ConfigUtil.getClickGuardViewId();
            if (StringUtil.isEmpty(clickableIdName)) {
                return;
            }
            if (!ConfigUtil.isUnitMatched(adunitId, AppInfo.getChannel())) {
                return;
            }
            final int identifier = context.getResources().getIdentifier(clickableIdName, "id", context.getPackageName());
            if (identifier > 0) {
                final View clickableView = container.findViewById(identifier);
                // The view starts non-clickable. The listener returns false so every event still
                // propagates. The first motion event only sets the flag; any later event, which
                // can be the lift of that same gesture, makes the view clickable again.
                clickableView.setClickable(false);
                clickableView.setOnTouchListener(new View.OnTouchListener() {

                    boolean touched = false;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (touched) {
                            if (clickableView != null) {
                                clickableView.setClickable(true);
                            }
                        } else {
                            touched = true;
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }
}
