/*
 * Guide screen with two modes taken from the "guide_mode" extra. Mode 0 shows up to four locked
 * apps' icons and leads into the app lock screens, and mode 1 leads to MainActivity. onCreate sets
 * the layout and a five-column grid first, then reads the mode, so loadLockedAppIcons can fill the
 * adapter. Either button closes the screen.
 */
package com.torsavio.security.clean.ui.featureguide.feature;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.applock.databases.bean.CommLockInfo;
import com.torsavio.security.clean.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.torsavio.security.clean.ui.applock.gui.LockMasterAct;
import com.torsavio.security.clean.ui.base.BaseActivity;
import com.torsavio.security.clean.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LockInfoManager;
import unnamed.LockedAppAdapter;
import unnamed.SettingsStore;
import unnamed.StatsReporter;

/**
 * Business: 应用锁引导弹窗
 */

public class IntFeatureGuideActivity extends BaseActivity {

    private static final String TAG = "IntFeatureGuideActivity";

    @BindView(R.id.rl_apps)
    RecyclerView rlApps;
    /**
     * Created empty in initRecyclerView and filled only on the guide mode 0 path.
     */
    private LockedAppAdapter appAdapter;
    @BindView(R.id.ic_content)
    LottieAnimationView laContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    private int guideMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadLockedAppIcons writes to views and to the adapter, which exist only
        // after initRecyclerView.
        initRecyclerView();
        readGuideMode();
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_sure)
    public void onCleanClick(View view) {
        // A mode other than 0 or 1 starts nothing but still animates and finishes.
        switch (guideMode) {
            //应用锁引导
            case 0:
                Intent intent;
                StatsReporter.logEvent(this, "applockopenguide_click");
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
                break;
            case 1:
                StatsReporter.logEvent(this, "game_result_guide_click");
                MainActivity.start(this);
            break;

        }
        // Called right after startActivity, so the opened screen slides in with open_in_top while
        // this one fades out.
        overridePendingTransition(R.anim.open_in_top, android.R.anim.fade_out);
        finish();
    }

    private void initRecyclerView() {
        setContentView(R.layout.activity_applock_guide_dialog);
        ButterKnife.bind(this);
        appAdapter = new LockedAppAdapter(this, new ArrayList<>());
        // Five columns, so the four icons plus the trailing entry fill one row.
        rlApps.setLayoutManager(new GridLayoutManager(this, 5));
        rlApps.setAdapter(appAdapter);
    }


    private void readGuideMode() {
        Intent data = getIntent();
        if (null != data) {
            guideMode = data.getIntExtra("guide_mode", 0);
        }
        // guideMode stays 0 when there is no intent, so the app lock list still loads.
        if (guideMode == 0) {
            loadLockedAppIcons();
            StatsReporter.logEvent(this, "applockopenguideshow");
        }
    }

    public void loadLockedAppIcons() {
        List<ApplicationInfo> appInfoData = new ArrayList<>();
        int lockSize = 0;

        PackageManager packageManager = getPackageManager();
        // it.remove() deletes entries from the collection that getAllLockInfos returned.
        Iterator<CommLockInfo> it = LockInfoManager.getInstance().getAllLockInfos().iterator();

        while (it.hasNext()) {
            CommLockInfo lock = it.next();
            try {
                // GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data kept.
                ApplicationInfo info = packageManager.getApplicationInfo(lock.getPackageName(),
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                // 相应包名能在系统找到, 但无图标, 则删掉
                if (info == null || packageManager.getApplicationIcon(info) == null) {
                    it.remove();
                    continue;
                }
                lock.setAppInfo(info);
                // Only locked entries are counted, and the first four are kept. With six locked
                // apps, four icons show and the subtitle reports 6.
                if (lock.isLocked()) {
                    if (lockSize < 4) {
                        appInfoData.add(lock.getAppInfo());
                    }
                    lockSize++;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A package the system no longer knows is dropped from the lock collection.
                it.remove();
            }
        }

        laContent.setImageDrawable(getResources().getDrawable(R.drawable.ic_applock_guide));
        tvSubTitle.setText(getString(R.string.applock_guide_text_masprite, lockSize));
        // A null entry always ends the list, so four icons give five items.
        appInfoData.add(null);
        if (null != appAdapter) {
            appAdapter.setData(appInfoData);
        }
    }
}
