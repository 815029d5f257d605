/*
 * Shows the result screen after a clean. onCreate reads the clean mode, coin count and result text
 * from the intent, then binds the views and starts a Lottie check-mark animation. It also reports
 * the finished clean, sets the title for the mode and loads a native ad. When the animation ends,
 * a 10 ms timer on the main thread runs a fade-and-bounds transition that shrinks the header and
 * shows the result text and close button; onStop disposes that timer. Back, the toolbar home
 * button and the close button all try to show an interstitial first, and finish after it closes or
 * fall back to normal back handling.
 */
package com.torsavio.security.clean.ui.cleanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.ToolBarActivity;
import com.torsavio.security.clean.utils.DeviceUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.CleanReporter;
import unnamed.ClickGuard;
import unnamed.NativeAdStyle;

public class CleanResultActivity extends ToolBarActivity {
    private static final String TAG = "CleanResultActivity";

    /**
     * These fields are filled by ButterKnife.bind in initView and are null before that call.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.clean_result_root)
    LinearLayout mRootContainer;
    @BindView(R.id.clean_result_info)
    RelativeLayout mInfoContainer;
    @BindView(R.id.clean_result_ic_yes)
    LottieAnimationView mIcYes;
    @BindView(R.id.clean_result_text)
    TextView mScanResult;
    @BindView(R.id.ad_result_container)
    LinearLayout mAdContainer;

    /**
     * Selects the title and the result text. The range is 0 to 5, and 0 is also the value when the
     * extra is missing.
     */
    private int cleanMode;
    private int cleanCoin;
    private String resultText;
    /**
     * Holds the post-animation timer so onStop can cancel it. It stays null until the animation
     * first ends.
     */
    private Disposable disposable;

    @BindView(R.id.btn_close)
    ImageView close_btn;


    @BindView(R.id.clean_result_ad_wrapper)
    FrameLayout flWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When isFastClick returns true, the tap is not handled here and falls through to the
            // superclass.
            if (!ClickGuard.isFastClick(this)) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A false return from showInterstitial means no ad was shown, so normal back handling
        // finishes at once. Otherwise finish waits for onAdClosed.
        if (!AdLoader.showInterstitial(this, AdConfig.Placements.interstitial(), new AdLoader.InterstitialCallback() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                CleanResultActivity.this.finish();
            }
        })) {
            super.onBackPressed();
        }
    }

    private void initView() {
        // The content view must be set before ButterKnife.bind, which looks up the bound views in
        // it. The animation and toolbar setup that follow depend on those fields.
        setContentView(R.layout.activity_clean_result);
        ButterKnife.bind(this);
        startResultAnimation();
        setupToolbar(mToolbar, getTitleText());
        loadAd();
    }



    private void startResultAnimation() {
        // 1. Run lottie anim
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(this, "lottie/result_done.json").getValue();
        mIcYes.setComposition(composition);
        mIcYes.enableMergePathsForKitKatAndAbove(true);
        mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The layout change runs from a 10 ms timer delivered on the main thread, after
                // the animator callback has returned.
                disposable = Observable.timer(10, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long tick) throws Exception {
                                // 3.1.Animate view
                                TransitionSet transition = new TransitionSet();
                                // ORDERING_SEQUENTIAL runs the fade and then the bounds change,
                                // each lasting 750 ms. The result text is excluded from the fade.
                                transition.addTransition(new Fade().excludeTarget(mScanResult, true)).addTransition(new ChangeBounds()).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                                transition.setDuration(750);
                                // beginDelayedTransition is called before the layout params
                                // change, so the transition captures the start state and animates
                                // to the new sizes.
                                TransitionManager.beginDelayedTransition(mRootContainer, transition);

                                // 3.2.Update view
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                                // Sizes are in dp, converted to device pixels: a 120 dp header and
                                // an 80 dp icon with a 20 dp left margin.
                                lp.height = DeviceUtils.dpToPx(CleanResultActivity.this, 120);

                                mInfoContainer.setLayoutParams(lp);

                                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                                lp1.height = DeviceUtils.dpToPx(CleanResultActivity.this, 80);
                                lp1.width = DeviceUtils.dpToPx(CleanResultActivity.this, 80);

                                lp1.leftMargin = DeviceUtils.dpToPx(CleanResultActivity.this, 20);
                                lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                                // 3.3.Change text
                                mScanResult.setText(resultText);
                                mScanResult.setVisibility(View.VISIBLE);
                                close_btn.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });

        // 2. Report the finished clean
        CleanReporter.onCleanFinished(this, true, cleanMode, cleanCoin);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_close)
    public void onClick(View v) {
        onBackPressed();
    }

    private void loadAd(){
        String placementId = AdConfig.Placements.resultNative();
        // Puts a native ad into the ad container, styled by NativeAdStyle. The wrapper is shown
        // and the recycler view hidden, so this screen shows the ad instead of the list.
        AdLoader.loadNativeAd(this, mAdContainer, placementId, NativeAdStyle.create(this, 2131558510, placementId));
        flWrapper.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // Preloads the interstitial so it can be ready when onBackPressed tries to show it.
        AdLoader.preloadInterstitial(this, AdConfig.Placements.interstitial(), null);
    }

    private String getTitleText() {
        String title = getString(R.string.junk_files_title);
        // Any mode outside 0 to 5 keeps the junk files title set before the switch, the same as
        // mode 0.
        switch (cleanMode) {
            case 0: {
                title = getString(R.string.junk_files_title);
                break;
            }
            case 1: {
                title = getString(R.string.boost_title);
                break;
            }
            case 2: {
                title = getString(R.string.cpu_cooler_title);
                break;
            }
            case 3: {
                title = getString(R.string.battery_saver_title);
                break;
            }
            case 4:{
                title = getString(R.string.auto_start_title);
                break;
            }case 5:{
                title=getString(R.string.web_clean_title);
                break;
            }
            default:
                break;
        }
        return title;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart plays the animation again. Each end then schedules a new timer, which
        // onStop disposes if it is still pending.
        mIcYes.playAnimation();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras read as 0, which means mode 0 and zero coins.
            cleanMode = intent.getIntExtra("extra_clean_mode", 0);
            cleanCoin = intent.getIntExtra("extra_clean_coin", 0);
            switch (cleanMode){
                case 0:
                 case 5:{
                    // For modes 0 and 5, non-empty info becomes freed_prefix, a space and the
                    // info; for example, info X gives "freed_prefix X". Empty info shows
                    // optimized_text instead.
                    String content = intent.getStringExtra("extra_junk_clean_info");
                    if (!content.isEmpty()) {
                        resultText = getString(R.string.freed_prefix) + " " + content;
                    } else {
                        resultText = getString(R.string.optimized_text);
                    }
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 4:{
                // Modes 1 to 4 use the info string as given, which is null when the extra is
                // absent.
                resultText = intent.getStringExtra("extra_junk_clean_info");
                break;
            }

            default:
                break;
            }
        }
    }

    @Override
    public void onStop() {
        // Disposing stops a timer that has not yet fired, so the transition does not run after the
        // activity stops. The disposable is null if the animation never ended.
        if (disposable != null){
            disposable.dispose();
        }
        super.onStop();
    }
}
