/*
 * Full-screen one-tap boost. After the first draw, the boost icon scales in, then bobs while a
 * star circle spins and BoostManager scans running apps, which are gathered into runningApps. A
 * clean request sums the sizes of the selected apps and hands the list to BoostManager. A
 * BoostHandler message arrives 6 seconds after onCreate and starts the closing sequence: a
 * circular reveal (a fade on older APIs) covers the screen, the icon flies off the top, the
 * optimized message appears and the background becomes tap-to-close. The finishing flag, set in
 * finish(), stops any later step.
 */
package com.torsavio.security.clean.ui.boost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;


import com.torsavio.security.clean.R;
import com.torsavio.security.clean.memorymodel.RunningAppInfo;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.widgets.StarCircleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BoostCleanListener;
import unnamed.BoostManager;
import unnamed.BoostPreferences;
import unnamed.BoostScanListener;
import unnamed.LogUtils;
import unnamed.PlacementLayouts;
import unnamed.PlacementLoader;
import unnamed.Placements;
import unnamed.ScanCache;

public class OneTapBoostActivity extends BaseActivity implements BoostScanListener, BoostCleanListener {
    /**
     * Filled by onAppScanned during the scan and summed in cleanSelectedApps, which holds the
     * list's lock while it reads it.
     */
    private final List<RunningAppInfo> runningApps = new ArrayList<>();
    private View rootView;
    private BoostHandler handler;
    /**
     * Set in the overridden finish(); BoostHandler and runRevealAndShrink check it, so no timer or
     * closing step runs after the screen starts closing.
     */
    private boolean finishing;
    private int screenWidth, screenHeight;
    private TextView messageView;
    private View translucentBgView;
    private ImageView boostIcon;
    private RelativeLayout scaleLayout;
    private View revealView;
    private StarCircleView starCircleView;
    private ObjectAnimator translateAnimator;
    private ValueAnimator rotateAnimator;
    private RelativeLayout bottomContainer;

    /**
     * Sum of size over the selected apps at the last clean request; 0 if none were selected or no
     * clean was requested.
     */
    private int totalSize;
    /**
     * Set only by BoostHandler when the 6-second message arrives.
     */
    private boolean minDurationPassed;
    private boolean boostReady;
    private String entryPoint;

    @Override
    public void onBoostStarted() {
        onIdle();
    }

    @Override
    public void onProgressChanged(int numberApps, int size) {
    }

    @Override
    public void onSizeChanged(int size, int total) {
    }

    @Override
    public void onAppScanned(RunningAppInfo app) {
        addRunningApp(app);
    }

    @Override
    public void onScanComplete() {
    }

    @Override
    public void onCleanRequested() {
        // Any exception from summing or from BoostManager is swallowed, and the screen keeps
        // animating as before.
        try {
            cleanSelectedApps();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1, -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_tap_boost);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        rootView = findViewById(android.R.id.content);
        // The listener removes itself first so the reveal starts only once, on the first frame
        // after views are laid out; returning true lets that frame draw.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                startRevealAnimation();
                return true;
            }
        });

        messageView = (TextView) findViewById(R.id.message);
        translucentBgView = findViewById(R.id.one_tap_translucent_bg);
        boostIcon = (ImageView) findViewById(R.id.one_tap_icon);
        scaleLayout = (RelativeLayout) findViewById(R.id.one_tap_scale_layout);
        revealView = findViewById(R.id.one_tap_reveal);
        revealView.setVisibility(View.INVISIBLE);
        starCircleView = (StarCircleView) findViewById(R.id.one_tap_star_circle);
        starCircleView.setVisibility(View.INVISIBLE);
        bottomContainer = (RelativeLayout) findViewById(R.id.ad_one_tap_bottom);
        handler = new BoostHandler(this);
        // Keeps the boost animation running for a minimum time
        handler.sendMessageDelayed(handler.obtainMessage(1000), 6000);
        boostReady = false;
        finishing = false;
        runningApps.clear();


        // Recorded as soon as this screen opens, before any scan or clean; BoostActivity reads
        // isRecentlyBoosted from the same preferences.
        BoostPreferences.getInstance().markBoosted();


        ScanCache.getInstance().clear();

        Intent intent = getIntent();
        // A missing extra counts as "Shortcut", which hides the menu button; any other entry point
        // gets a popup menu on that button.
        if (intent != null && intent.hasExtra("entry_point")) {
            entryPoint = intent.getStringExtra("entry_point");
        } else {
            entryPoint = "Shortcut";
        }
        if (entryPoint.equals("Shortcut")) {
            findViewById(R.id.one_tap_menu_btn).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.one_tap_menu_btn).setOnClickListener(this::showPopupMenu);
        }
        findViewById(R.id.btn_close).setOnClickListener(this::onBackClicked);

        String message = Placements.Keys.oneTapBoostKey();
        // The variable named message holds the placement key, which is used both to show the
        // placement and to build its layout.
        PlacementLoader.show(this, bottomContainer, message, PlacementLayouts.create(this, 2131558507, message));
    }

    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(OneTapBoostActivity.this, view);
        popup.setOnMenuItemClickListener(this::onMenuItemClicked);
        popup.inflate(R.menu.menu_one_tap_boost);
        popup.show();
    }

    private boolean onMenuItemClicked(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_one_tap_settings) {
            onMenuAction();
        }
        // Returning false reports the click as not consumed, even after onMenuAction runs.
        return false;
    }

    private void onBackClicked(View view) {
        if (isFinishing()) return;
        finish();
    }

    @Override
    public void finish() {
        // finishing is set after super.finish(), so a delayed handler message or a later
        // runRevealAndShrink call that checks it does nothing.
        super.finish();
        overridePendingTransition(-1, -1);
        finishing = true;
        LogUtils.d("OTBActivity", "finish() ........................");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The endless bob and rotation stop with the screen, also when it closes before the reveal.
        if (translateAnimator != null) translateAnimator.cancel();
        if (rotateAnimator != null) rotateAnimator.cancel();
    }


    private void startRevealAnimation() {
        // Overshoots from 0.6 to 1.15 and settles at 1 over 400 ms; onScaleUpdate applies each
        // value to both the icon and scaleLayout.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.6f, 1.15f, 1f);
        scaleAnimator.addUpdateListener(this::onScaleUpdate);
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The scan starts only after this scale-in ends, not in onCreate.
                startIconAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.setDuration(400l);
        scaleAnimator.start();
    }

    private void onScaleUpdate(ValueAnimator valueAnimator) {
        float a = (float) valueAnimator.getAnimatedValue();
        LogUtils.d("OTBActivity", "onAnimationUpdate:" + a);
        boostIcon.setScaleX(a);
        boostIcon.setScaleY(a);
        scaleLayout.setScaleX(a);
        scaleLayout.setScaleY(a);
    }

    private void startIconAnimations() {
        // Bobs the icon 20 px down and back each second until runRevealAndShrink replaces it or
        // onDestroy cancels it.
        translateAnimator = ObjectAnimator.ofFloat(boostIcon, View.TRANSLATION_Y, 0, 20, 0);
        translateAnimator.setDuration(1000);
        translateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        translateAnimator.start();

        final LinearInterpolator linearInterpolator = new LinearInterpolator();
        starCircleView.setVisibility(View.VISIBLE);
        // One full turn every 600 ms, fed to StarCircleView through onRotateUpdate and cancelled
        // when the closing sequence starts.
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.addUpdateListener(this::onRotateUpdate);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.setDuration(600);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
        BoostManager.INSTANCE.setScanListener(this);
        BoostManager.INSTANCE.startScan();
    }

    private void onRotateUpdate(ValueAnimator valueAnimator) {
        float a = (float) valueAnimator.getAnimatedValue();
        starCircleView.updateRotation(0f, a);
    }

    private void cleanSelectedApps() {
        totalSize = 0;
        // Example: three selected apps of sizes 100, 250 and 50 give totalSize 400; unselected
        // apps are not counted.
        synchronized (runningApps) {
            for (RunningAppInfo app : runningApps) {
                if (app.selected) {
                    this.totalSize += app.size;
                }
            }
        }
        BoostManager.INSTANCE.setCleanListener(this);
        // The whole list, selected and unselected apps alike, is passed to clean.
        BoostManager.INSTANCE.clean(runningApps);
    }

    private void addRunningApp(final RunningAppInfo appInfo) {
        runningApps.add(appInfo);
    }

    private void onIdle() {

    }

    @Override
    public void onMinDurationElapsed() {
        // boostReady is set before the check, so each call depends only on minDurationPassed,
        // which the handler sets just before calling here.
        boostReady = true;
        if (minDurationPassed && boostReady) {
            // The translucent background becomes a tap-to-close area only once the closing
            // sequence begins.
            translucentBgView.setOnClickListener(this::onTranslucentBgClick);
            runRevealAndShrink();
        }
    }

    private void onTranslucentBgClick(View view) {
        LogUtils.d("OTBActivity", "click translucentBgView!");
        finish();
    }


    private void runRevealAndShrink() {
        if (finishing) return;
        try {
            // If startIconAnimations has not run yet, rotateAnimator is null and the catch below
            // drops the whole sequence.
            rotateAnimator.cancel();
            Animator revealAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int width = revealView.getMeasuredWidth();
                int height = revealView.getMeasuredHeight();

                int scaleHeight = scaleLayout.getMeasuredHeight();

                // Centres the reveal at a point half the scale layout's height above revealView's
                // bottom. Example: a 1080×1920 reveal view with a 600 px scale layout gives cx
                // 540, cy 1620, starting radius 300 and final radius 1920.
                int cy = height - scaleHeight / 2;
                int cx = width / 2;

                int finalRadius = Math.max(width, height);
                int initialRadius = scaleHeight / 2;

                revealAnimator = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, initialRadius, finalRadius);
            } else {
                revealAnimator = ObjectAnimator.ofFloat(revealView, View.ALPHA, 0, 1);
            }
            revealAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // revealView was made INVISIBLE in onCreate and is shown only when the reveal
                    // actually starts, after the 60 ms delay.
                    revealView.setPivotX(0);
                    revealView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnimator.setDuration(400);
            revealAnimator.setStartDelay(60);
            revealAnimator.start();
            // The endless bob is replaced by one 400 ms accelerating move that lifts the icon by
            // the full screen height, off the top.
            if (translateAnimator.isRunning()) translateAnimator.cancel();
            translateAnimator = ObjectAnimator.ofFloat(boostIcon, View.TRANSLATION_Y, 0, -screenHeight);
            translateAnimator.setInterpolator(new AccelerateInterpolator());
            translateAnimator.setDuration(400);
            translateAnimator.start();
            // scaleLayout is hidden at once while the reveal covers the screen.
            scaleLayout.setVisibility(View.INVISIBLE);
            showTotalSize(this.totalSize * 1024);
        } catch (Exception ignored) {
        }
    }

    private void showTotalSize(int totalSize) {
        messageView.setText(R.string.boost_optimized_text);
    }



    private void onMenuAction() {

    }


    static final class BoostHandler extends Handler {
        /**
         * A weak reference keeps the pending 6-second message from holding a closed activity in
         * memory; a cleared reference or the finishing flag turns the message into a no-op.
         */
        private WeakReference<OneTapBoostActivity> activityRef;

        public BoostHandler(OneTapBoostActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OneTapBoostActivity activity = activityRef.get();

            if (activity == null || activity.finishing) return;
            switch (msg.what) {
                case 1000:
                    LogUtils.d("OTBActivity", "MSG_MIN_BOOST_DURATION");
                    // minDurationPassed is set before onMinDurationElapsed is called so that its
                    // check passes.
                    activity.minDurationPassed = true;
                    activity.onMinDurationElapsed();
                    break;
            }
        }
    }


}
