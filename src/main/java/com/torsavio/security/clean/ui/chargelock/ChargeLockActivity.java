/*
 * Shows a two-page lock screen over the keyguard. startDelayed posts a launch to the main thread;
 * the launch first broadcasts a finish-screen action, then starts this activity in a new task.
 * When LockScreenLauncher asks for it, the launch also passes a PendingIntent for a
 * notification-based start. onCreate requests keyguard dismissal, registers a receiver that
 * finishes the activity on the package's FINISH_LOCK_ACTIVITY broadcast, loads the lock screen ad
 * and opens the pager on page 1. Swiping to page 0 unlocks: an interstitial is shown if possible,
 * and the activity finishes when the ad closes, or at once if no ad is shown.
 */
package com.torsavio.security.clean.ui.chargelock;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AnalyticsUtils;
import unnamed.ChargeFragment;
import unnamed.ChargeSettings;
import unnamed.LockScreenAd;
import unnamed.LockScreenLauncher;
import unnamed.LogUtils;
import unnamed.WindowUtils;

public class ChargeLockActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = ChargeLockActivity.class.getSimpleName();

    private FrameLayout adContainer;
    protected ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Finishes the activity when the package-scoped finish action arrives. The isFinishing check
     * keeps a repeated broadcast from calling finish a second time.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()){
                LogUtils.i("turbo","finish activity from broadcast");
                finish();
            }
        }
    };

    /**
     * delayTime is in milliseconds. The Handler uses the main looper, so the launch runs on the UI
     * thread whichever thread calls this, and the context is held until the delay expires.
     */
    public static void startDelayed(final Context context, final int delayTime) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                launchLockScreen(context);
            }
        }, delayTime);
    }

    private static void launchLockScreen(Context context) {
        LogUtils.i("turbo", "");
        Intent intent = new Intent(context, ChargeLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The finish-screen broadcast is sent before the start, so a receiver of that action can
        // close its own screen before this one appears.
        sendFinishScreenBroadcast(context);

        // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code take
        // this intent's extras. FLAG_IMMUTABLE stops holders of the PendingIntent from changing
        // it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2578, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The direct start is tried first. If it throws, the exception is dropped and the
        // notification path below is still reached.
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
        if (LockScreenLauncher.needsNotification(context)) {
            LockScreenLauncher.launchWithNotification(context, pendingIntent, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
        // onCreate registered this activity as the page listener; removing it here drops the
        // pager's reference to the activity.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so Back never closes the lock screen. The screen is left
        // by swiping to page 0 or by the finish broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests keyguard dismissal in two ways: the window flag on every version, and
     * KeyguardManager.requestDismissKeyguard on API 26 and later, where that call exists. Any
     * exception from either is dropped.
     */
    private void showOverLockscreen() {
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOverLockscreen();
        LockScreenLauncher.onLockScreenShown(this);
        // The receiver is registered at creation so the finish broadcast is heard for the
        // activity's whole life; onDestroy unregisters it.
        registerFinishReceiver();
        setContentView(R.layout.activity_charge_lock);
        WindowUtils.setup(this);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        // Ad load failures are swallowed, so the lock screen still shows without an ad.
        try{
            LockScreenAd.load(this, adContainer);
        }catch (Exception e){

        }


        viewPager = (ViewPager) findViewById(R.id.charge_lock_pager);
        pagerAdapter = new ChargeLockPagerAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Page 1 is the charge page, shown first. Page 0 sits to its left, so the user swipes
        // toward it to unlock.
        viewPager.setCurrentItem(1);

        reportRetention();
        AdLoader.preloadInterstitial(this, AdConfig.Placements.interstitial(), null);

    }

    /**
     * Logs day1_retention when the stored last charge time falls on the calendar day before today,
     * as isYesterday decides. A stored value of 0 is skipped.
     */
    public void reportRetention() {
        try {
            long last_charge_time = ChargeSettings.getInstance().getLastChargeTime();
            if (0 != last_charge_time) {
                if (isYesterday(last_charge_time)) {
                    AnalyticsUtils.logEvent(this, "day1_retention");
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Compares the year and day-of-year ("D") strings of the two times, using the default time
     * zone. In the same year, it returns true when today's day number is exactly one more, for
     * example day 45 against day 44. In consecutive years, it returns true only when today is day
     * 1 and the old time was the last day of its year: 365, or 366 if the old year is a leap year
     * (divisible by 400, or by 4 but not by 100). Any other year gap returns false.
     */
    public boolean isYesterday(long time) {
        Date oldTime = new Date(time);    //oldTime需要比较的时间
        Date oneD = new Date(System.currentTimeMillis());  //oneD 为当前时间
        String yearSdf = new SimpleDateFormat("yyyy").format(oneD);
        String monthSdf = new SimpleDateFormat("D").format(oneD);

        String yearOldTime = new SimpleDateFormat("yyyy").format(oldTime);
        String monthOldTime = new SimpleDateFormat("D").format(oldTime);
        int leapDays = 365;
        int yearD = Integer.valueOf(yearSdf) - Integer.valueOf(yearOldTime); //只考虑相邻年份
        if (yearD == 1) {
            int yearTemp = Integer.valueOf(yearOldTime);
            if (yearTemp % 400 == 0 || (yearTemp % 4 == 0 && yearTemp % 100 != 0)) {
                //闰年
                leapDays = 366;
            }
            int monthD = Integer.valueOf(monthSdf);
            if (monthD == 1 && Integer.valueOf(monthOldTime) == leapDays) {
                return true;
            } else {
                return false;
            }
        } else {
            int monthD = Integer.valueOf(monthSdf) - Integer.valueOf(monthOldTime);
            if (yearD == 0 && monthD == 1) {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard. These flags are applied
        // again here once the window is attached, in addition to the flag set in
        // showOverLockscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onAttachedToWindow();
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        LogUtils.d(TAG, "onPageSelected position:" + i);
        // Page 0 holds the empty lock screen fragment; reaching it is treated as the unlock
        // gesture.
        if (i == 0) {
            LogUtils.d(TAG, "unlock screen");
            handleUnlock();
            // Sets the animation for the pending activity transition. When an interstitial is
            // shown first, finish runs later from the ad's close callback.
            ChargeLockActivity.this.overridePendingTransition(R.anim.charge_unlock_in,
                    R.anim.charge_unlock_out);

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void handleUnlock() {
        // Finish from the callback, or right away when the interstitial is not shown.
        if (!AdLoader.showInterstitial(this, AdConfig.Placements.interstitial(), new AdLoader.InterstitialCallback() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ChargeLockActivity.this.finish();
            }
        })) {
            finish();
        }
    }

    private void registerFinishReceiver(){
        try{
            IntentFilter intentFilter = new IntentFilter();
            // The action is prefixed with the package name, matching sendFinishScreenBroadcast's
            // style. On API 33 and later the receiver is registered as not exported, so other
            // apps' broadcasts are not delivered to it.
            intentFilter.addAction(getPackageName() + ".action.FINISH_LOCK_ACTIVITY");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(finishReceiver,intentFilter);
            }
        }catch (Exception e){

        }
    }

    private void unregisterFinishReceiver(){
        try{
            // unregisterReceiver throws if the receiver was never registered, for example when
            // registration failed; that exception is dropped.
            unregisterReceiver(finishReceiver);
        }catch (Exception e){

        }
    }

    private static void sendFinishScreenBroadcast(Context context){
        context.sendBroadcast(new Intent(context.getPackageName() + ".action.FINISH_SCREEN_ACTIVITY"));
    }

    public static class LockScreenFragment extends Fragment {
        public static Fragment newInstance() {
            LockScreenFragment fragment = new LockScreenFragment();

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_charge_lock_screen, container, false);
            return root;
        }



    }

    /**
     * Holds one instance of each page fragment, created on first request and returned on later
     * calls. Any position outside 0 and 1 throws IllegalStateException.
     */
    public class ChargeLockPagerAdapter extends FragmentPagerAdapter {

        private Fragment lockScreenFragment;
        private Fragment chargeFragment;

        public ChargeLockPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (lockScreenFragment == null) {
                        lockScreenFragment = LockScreenFragment.newInstance();
                    }
                    return lockScreenFragment;
                case 1:
                    if (chargeFragment == null) {
                        chargeFragment = ChargeFragment.newInstance();
                    }
                    return chargeFragment;
                default:
                    throw new IllegalStateException("Invalid position :" + position);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
