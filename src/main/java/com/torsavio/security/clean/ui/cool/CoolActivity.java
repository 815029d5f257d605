/*
 * Entry screen of the cooling flow. onCreate registers with the default EventBus, reads whether
 * the screen was opened from a notification alert, and sets up the toolbar. It then either shows
 * the scanning fragment or forwards straight to CleanResultActivity and finishes. While the screen
 * is open, each CoolingDownEvent recolours the toolbar and status bar. The registration is
 * released in onDestroy, and any result for request code 5 closes the screen.
 */
package com.torsavio.security.clean.ui.cool;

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

import unnamed.BoostScanningFragment;
import unnamed.CoolingDownEvent;
import unnamed.LogUtils;
import unnamed.PageConfig;
import unnamed.PageTracker;
import unnamed.SettingsStore;

public class CoolActivity extends BaseActivity {

    private ActionBar actionBar;
    private Toolbar toolbar;
    /**
     * True only when the "entry_point" extra equals "notif_alert", ignoring case. It is forwarded
     * as "is_notif_alert" when this screen skips straight to the result screen.
     */
    public boolean notifAlert = false;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see its extras. readEntryPoint runs
        // only from onCreate, so notifAlert is not recomputed here.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing zero for both animation resources removes the enter animation. onPause does the
        // same for leaving.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Must run before any CoolingDownEvent that should reach onEvent is posted. It is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cool);
        readEntryPoint();
        initToolbar();
        // Runs last so that notifAlert is already set for the forwarding intent and the toolbar
        // already exists for setToolbarColor.
        showNextPage();
    }

    private void readEntryPoint() {
        // Short-circuit order: a missing intent or a missing extra yields false before the string
        // is read.
        notifAlert = getIntent() != null && getIntent().hasExtra("entry_point")
                && getIntent().getStringExtra("entry_point").equalsIgnoreCase("notif_alert");
        PageTracker.onPageEnter(this, PageConfig.INSTANCE.getCoolPageId(), null);
    }

    /**
     * 初始化工具条
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.boost_memory);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showNextPage() {
        // Available: the scanning fragment fills cool_out. Otherwise the result screen opens in
        // clean mode 2, labelled with the CPU cooler text.
        if (SettingsStore.getInstance().isCoolDownAvailable()) {
            BoostScanningFragment fragment = BoostScanningFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.cool_out, fragment, "BoostScanningFragment")
                    .commitAllowingStateLoss();
        } else {
            Intent intent = new Intent(this, CleanResultActivity.class);
            intent.putExtra("extra_clean_mode", 2);
            intent.putExtra("is_notif_alert", notifAlert);
            intent.putExtra(
                    "extra_junk_clean_info",
                    CoolActivity.this.getString(R.string.item_cpu_cooler));
            startActivity(intent);
            // Removes this screen so that going back from the result screen does not return to it.
            finish();
        }
        // Runs on both branches, so the colour is also set on the finishing path.
        setToolbarColor(getResources().getColor(R.color.item_desc_memory_optimized));
    }

    private void setToolbarColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices get only
        // the toolbar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view updates in
     * setToolbarColor require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoolingDownEvent e) {
        LogUtils.d("CoolActivity", "CoolingDownEvent :" + e.color);
        setToolbarColor(e.color);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops events from arriving during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Zero resources also suppress the animation when leaving.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar up arrow is treated as back. The isFinishing check skips it when the screen
        // is already closing.
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 5 closes this screen, whatever the result code.
        if(requestCode==5){
            finish();
        }
    }
}
