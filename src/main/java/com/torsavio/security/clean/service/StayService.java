/*
 * Runs in the foreground and reacts to the action of each start: "action_real_time_protection"
 * scans the package named in the intent, and "action_reset_rtp_data" clears the list of passed
 * packages. Scans run on an io thread and report back on the main thread. A match is saved into
 * the stored scan result, marks the device at risk and opens RTPVirusActivity. A clean package is
 * added to passedApps and announced in a notification that opens RTPShowPassActivity. The
 * receivers registered on the first start live as long as the service and are unregistered in
 * onDestroy.
 */
package com.torsavio.security.clean.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.model.security.AppScanInfo;
import com.torsavio.security.clean.data.security.virusscan.SecurityScanResult;
import com.torsavio.security.clean.ui.chargelock.BatteryInfoReceiver;
import com.torsavio.security.clean.ui.chargelock.UsbConnectionReceiver;
import com.torsavio.security.clean.ui.scan.rtp.RTPReceiver;
import com.torsavio.security.clean.ui.scan.rtp.RTPShowPassActivity;
import com.torsavio.security.clean.ui.scan.rtp.RTPVirusActivity;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.VirusScanUtil;

/**
 * The app's long-running foreground service. On its first start it registers the receivers that
 * only work when registered at run time.
 */
public class StayService extends Service {

    private static final String TAG = "StayService";
    private static final String CHANNEL_ID = "stay";
    /**
     * Differs from KeepAliveService's 1001, so the two services' foreground notifications do not
     * replace each other.
     */
    private static final int NOTIFICATION_ID = 1002;
    private static final String RTP_CHANNEL_ID = "rtp_pass";
    private static final int RTP_NOTIFICATION_ID = 1003;

    /**
     * Non-empty once registerReceivers has run, which makes later starts skip registration;
     * onDestroy unregisters exactly these.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    /** Packages that passed the real-time scan since RTPShowPassActivity last showed them. */
    private final ArrayList<String> passedApps = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground comes first on every start, because a service launched through
        // startForegroundService must call it promptly.
        startForeground(NOTIFICATION_ID, KeepAliveService.buildNotification(this, CHANNEL_ID, getString(R.string.stay_channel)));
        registerReceivers();
        // A sticky restart can deliver a null intent, which is treated here as no action.
        String action = intent != null ? intent.getAction() : null;
        Log.d(TAG, "onStartCommand, action = " + action);
        if ("action_real_time_protection".equals(action)) {
            scanNewPackage(intent.getStringExtra("rtp_package_name"));
        } else if ("action_reset_rtp_data".equals(action)) {
            // Clears the list but not a notification already posted; the next passed package
            // starts the count at one again.
            passedApps.clear();
        }
        return START_STICKY;
    }

    private void registerReceivers() {
        if (!receivers.isEmpty()) {
            return;
        }
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        register(new StayReceiver(), screen);
        IntentFilter packageAdded = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so without this data scheme the
        // filter would not match them.
        packageAdded.addDataScheme("package");
        register(new RTPReceiver(), packageAdded);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state to BatteryInfoReceiver at once.
        IntentFilter battery = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        battery.addAction(Intent.ACTION_BATTERY_LOW);
        battery.addAction(Intent.ACTION_BATTERY_OKAY);
        register(new BatteryInfoReceiver(), battery);
        IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        register(new UsbConnectionReceiver(), power);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    @Override
    public void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            // Every receiver in the list was registered through register, so each unregister
            // matches a registration.
            unregisterReceiver(receiver);
        }
        receivers.clear();
        super.onDestroy();
    }

    /** Real-time protection: hashes the new package's APK off the main thread, then reports it. */
    private void scanNewPackage(String packageName) {
        // A non-null AppScanInfo from scanPackage ends in onVirusFound; a null result makes the
        // Maybe complete empty, which counts as a pass; an exception is only logged.
        Maybe.fromCallable(() -> VirusScanUtil.scanPackage(this, packageName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVirusFound, e -> Log.e(TAG, "rtp scan failed", e), () -> onPackagePassed(packageName));
    }

    private void onVirusFound(AppScanInfo info) {
        SecurityScanResult result = VirusScanUtil.loadScanResult();
        // Drops any earlier entry for the same package, so an infected app that was reinstalled
        // appears once, with the newest info.
        for (Iterator<AppScanInfo> it = result.virusApps.iterator(); it.hasNext(); ) {
            if (it.next().getPackageName().equals(info.getPackageName())) it.remove();  // reinstalled
        }
        result.virusApps.add(info);
        VirusScanUtil.saveScanResult(result);
        VirusScanUtil.updateRiskState(this, VirusScanUtil.RISK_STATE_AT_RISK);
        // FLAG_ACTIVITY_NEW_TASK is required because a service has no task of its own to start an
        // activity in.
        startActivity(new Intent(this, RTPVirusActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("extra_app_scan_info", info));
    }

    private void onPackagePassed(String packageName) {
        // The list keeps duplicates, so a package that passes twice is counted twice in the title.
        passedApps.add(packageName);
        Intent open = new Intent(this, RTPShowPassActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putStringArrayListExtra("extra_app_pass_app", new ArrayList<>(passedApps));
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(RTP_CHANNEL_ID,
                    getString(R.string.rtp_pass_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Falls back to the package name when the app cannot be found, for example if it was
        // removed right after being installed.
        CharSequence label = packageName;
        try {
            label = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(packageName, 0));
        } catch (Exception e) {
            Log.d(TAG, packageName + " has no label");
        }
        // The fixed id makes each pass replace the previous notification, whose title shows the
        // running count, e.g. 3 after the third pass; FLAG_UPDATE_CURRENT makes the PendingIntent
        // carry the latest list.
        manager.notify(RTP_NOTIFICATION_ID, new NotificationCompat.Builder(this, RTP_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.rtp_pass_notification_title, passedApps.size()))
                .setContentText(getString(R.string.rtp_pass_notification_text, label))
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
