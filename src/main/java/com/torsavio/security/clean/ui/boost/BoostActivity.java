/*
 * Entry screen for the boost feature. It reads the entry_point extra and decides whether a
 * usage-access prompt is needed. It then either hosts a boost fragment in boost_container or, when
 * BoostPreferences reports a recent boost, forwards straight to CleanResultActivity and closes.
 * The activity stays registered on the default EventBus from onCreate to onDestroy, and a
 * BoostStartEvent swaps the container to BoostFragment. A result for request code 5 closes the
 * screen.
 */
package com.torsavio.security.clean.ui.boost;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.cleanresult.CleanResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BoostFragment;
import unnamed.BoostPreferences;
import unnamed.BoostScanningFragment;
import unnamed.BoostStartEvent;
import unnamed.LogUtils;
import unnamed.PermissionUtils;
import unnamed.PlacementLoader;
import unnamed.Placements;

public class BoostActivity extends BaseActivity {
    /**
     * True when entry_point equals "shake_boost", ignoring case. It is passed to both fragments
     * and to the result screen, and it suppresses the placement preload.
     */
    private boolean shakeBoost = false;
    private boolean notifAlert = false;
    /**
     * Set once in onCreate; it decides which fragment is shown first and is passed to
     * BoostFragment, including from onEvent.
     */
    private boolean needsSettingsPrompt = false;

    private ActionBar actionBar;


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one; shakeBoost and
        // notifAlert were read in onCreate and are not recomputed here.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Zero resource ids turn off the enter animation; onPause does the same for the exit.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boost);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.boost_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        shakeBoost = getIntent() != null && getIntent().hasExtra("entry_point")
                && getIntent().getStringExtra("entry_point").equalsIgnoreCase("shake_boost");
        notifAlert = getIntent() != null && getIntent().hasExtra("entry_point")
                && getIntent().getStringExtra("entry_point").equalsIgnoreCase("notif_alert");
        // Registered before any fragment or result screen is chosen. The matching unregister in
        // onDestroy also runs on the recently-boosted path, which calls finish() right away.
        EventBus.getDefault().register(this);
        // The settings prompt applies only on API 26 and above when PermissionUtils reports no
        // grant.
        if ((!PermissionUtils.hasUsageAccess(this)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            needsSettingsPrompt = true;
        }
        if (!BoostPreferences.getInstance().isRecentlyBoosted()) {
            // Without usage access on API 26 and above, BoostFragment is shown with the prompt
            // flag; otherwise scanning starts directly in BoostScanningFragment.
            if(needsSettingsPrompt){
                BoostFragment fragment = BoostFragment.newInstance(shakeBoost,needsSettingsPrompt);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.boost_container, fragment, "BoostFragment")
                        .commitAllowingStateLoss();
            }else{
                BoostScanningFragment fragment = BoostScanningFragment.newInstance(shakeBoost);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.boost_container, fragment, "BoostScanningFragment")
                        .commitAllowingStateLoss();
            }
        } else {
            // Already boosted recently: go straight to the result screen
            Intent intent = new Intent(this, CleanResultActivity.class);
            // The extras carry the clean mode, both entry-point flags and the fixed optimized
            // message as the junk-clean info for CleanResultActivity.
            intent.putExtra("extra_clean_mode", 1);
            intent.putExtra("is_boost_auto", shakeBoost);
            intent.putExtra("is_notif_alert", notifAlert);
            intent.putExtra("extra_junk_clean_info", getString(R.string.boost_optimized_text));
            startActivity(intent);
            finish();
        }
        // The boost placement is preloaded for every entry point except shake boost, even on the
        // recently-boosted path that has already called finish().
        if (!shakeBoost) {
            PlacementLoader.preload(this,Placements.Keys.boostKey(), null);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up acts like Back while the screen is not finishing; otherwise control falls
                // through to the superclass.
                if (!isFinishing()) {
                    onBackPressed();
                    return true;
                }
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoostStartEvent event) {
        LogUtils.d("BoostActivity", "onEvent--BoostStartEvent ---" + event);
        // Skipped once finishing. commitAllowingStateLoss lets the swap happen even after state
        // has been saved, but that transaction may then be lost on restore.
        if (!isFinishing()) {
            BoostFragment fragment = BoostFragment.newInstance(shakeBoost,needsSettingsPrompt);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.boost_container, fragment, null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 5 finishes the activity, whatever the result code or data.
        if (requestCode == 5) {
            finish();
        }
    }
}
