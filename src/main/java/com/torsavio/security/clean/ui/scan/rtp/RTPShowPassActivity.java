/*
 * Lists the apps that passed a real-time protection check, with a count message and one
 * RecyclerView row per app. onCreate reads the package names from the launching intent, builds the
 * views and an adapter over the shared passedApps and appSizes lists, then sizes each app on an io
 * thread. Each size is appended to appSizes in list order, and one adapter refresh is posted to
 * the UI thread after every size task has finished. Each onResume asks StayService to reset its
 * protection data.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.app.usage.StorageStats;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.service.StayService;
import com.torsavio.security.clean.ui.base.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.LogUtils;
import unnamed.ClickGuard;
import unnamed.PermissionUtils;
import unnamed.RTPShowPassAdapter;
import unnamed.StorageStatsUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class RTPShowPassActivity extends BaseActivity {

    private static final String TAG = RTPShowPassActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.scan_tv_rtp_show_pass_msg)
    TextView tv_rtpShowPassMsg;

    private ActionBar actionBar;
    RTPShowPassAdapter adapter;  // adapter of the app list
    private ArrayList <String> passedApps;  // name of pkgs passed
    /**
     * Size labels such as 25MB, one per passed app and in the same order as passedApps. The list
     * is synchronized because the size tasks append to it off the main thread while the adapter
     * reads it.
     */
    private List<String> appSizes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be loaded first, because initViews hands passedApps and appSizes to the
        // adapter and calculateAppSizes needs the package list.
        loadIntentData();
        initViews();
        calculateAppSizes(this.passedApps);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so each return to this screen resets the
        // service's protection data again.
        resetRtpData();
    }

    private void initViews() {
        setContentView(R.layout.activity_rtp_show_pass);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.rtp_show_pass_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The count message is set only when the extra was present; e.g. three package names fill
        // the message with 3.
        if (passedApps != null) {
            String rtpShowPassMsg =
                    getString(R.string.rtp_show_pass_msg, passedApps.size());
            tv_rtpShowPassMsg.setText(rtpShowPassMsg);
        }

        // The adapter holds the same appSizes list that the size tasks fill, so
        // notifyDataSetChanged is enough to show new sizes.
        adapter = new RTPShowPassAdapter(getBaseContext(), passedApps, appSizes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadIntentData() {
        this.passedApps = getIntent().getStringArrayListExtra("extra_app_pass_app");
        this.appSizes = Collections.synchronizedList(new LinkedList<>());
    }

    /* queries the size of each passed app in the background */
    private void calculateAppSizes(ArrayList<String> packageNames) {

        // From Android O, sizes come from storage stats, which need usage access. Without that
        // access no task runs and appSizes stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !PermissionUtils.hasUsageAccess(getBaseContext())) {
            LogUtils.d(TAG, "do not have usage permission on Android O above.");
            return;
        }
        // Without the extra there is no list to size.
        if (packageNames == null) {
            return;
        }

        // There is one task per package, and concat runs them strictly in sequence, so each size
        // lands in the same position as its package name.
        List<Observable<Object>> tasks = new LinkedList<>();
        for (String packageName : packageNames) {
            tasks.add(createSizeTask(packageName));
        }
        // refresh ui
        tasks.add(Observable.create(emitter -> postRefresh(emitter)));
        // The refresh task is added last, so the list is redrawn once, after every size task has
        // completed or failed. subscribeOn moves the whole chain, blocking queries included, onto
        // an io thread.
        Observable.concat(tasks).subscribeOn(Schedulers.io()).subscribe();
    }

    // to update ui on ui thread
    private void postRefresh(ObservableEmitter emitter) throws Exception {
        // This is the last task in the chain, so leaving its emitter open holds nothing back. The
        // adapter change is posted to the main thread because this code runs on an io thread.
        runOnUiThread(() -> refreshList());
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private Observable<Object> createSizeTask(final String packageName) {
        // A failed size shows as empty, so later sizes keep their rows and the chain goes on.
        return Observable.create(emitter -> querySize(packageName, emitter))
                .doOnError(e -> appSizes.add("")).onErrorResumeNext(Observable.empty());
    }

    /**
     * Must end in exactly one onComplete or onError so that concat can move on to the next
     * package. A label is appended here only on success; createSizeTask supplies the empty label
     * on failure.
     */
    private void querySize(final String packageName, ObservableEmitter emitter) throws Exception {

        LogUtils.d(TAG, "start subscribe");
        // From Android O the first storage stats entry for the package is used. Before O,
        // PackageManager's getPackageSizeInfo is called by reflection and answers through an
        // observer callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStats stats = StorageStatsUtil.queryStorageStats(getBaseContext(), packageName).get(0);
                // App, data and cache bytes are summed and divided by 1,000,000 with integer
                // division; e.g. 25,600,000 bytes shows as 25MB, and anything under 1,000,000
                // shows as 0MB.
                long totalSize = stats.getAppBytes() +
                        stats.getDataBytes() +
                        stats.getCacheBytes();
                appSizes.add(String.valueOf(totalSize/1000000) + "MB");
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "exception occurred!");
                emitter.onError(e);
            }
        } else {
            try {
                PackageManager pm = getBaseContext().getPackageManager();
                Method method = pm.getClass().getMethod("getPackageSizeInfo",
                        String.class, IPackageStatsObserver.class);
                // The result arrives later in onGetStatsCompleted, so the emitter is completed
                // there and not when invoke returns.
                method.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        // Same rule as the O path: cache, code and data sizes are summed and shown
                        // in whole millions of bytes.
                        long totalSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                        appSizes.add(String.valueOf(totalSize/1000000) + "MB");
                        emitter.onComplete();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "exception occurred!");
                emitter.onError(e);
            }
        }
    }

    private void resetRtpData(){
        // reset rtp data
        Intent innerIntent = new Intent(getBaseContext(), StayService.class);
        // Starts StayService in the foreground with only the reset action and no extras.
        innerIntent.setAction("action_reset_rtp_data");
        ContextCompat.startForegroundService(getBaseContext(), innerIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed runs only when ClickGuard did not flag the Up press as a repeat; otherwise
            // the super implementation handles it.
            if (!ClickGuard.isFastClick(this)) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so Up and Back end in the same default back handling.
        super.onBackPressed();
    }


}
