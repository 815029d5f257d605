/*
 * Reacts to package-install broadcasts. When the real-time protection setting is on, it takes the
 * newly added package's name from the intent data and passes it to StayService, started as a
 * foreground service, so the check runs outside the receiver.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.torsavio.security.clean.service.StayService;

import unnamed.LogUtils;
import unnamed.SettingsStore;

/**
 * 监控安装新安装包的接受器
 */
public class RTPReceiver extends BroadcastReceiver {

    public final static String TAG = RTPReceiver.class.getSimpleName();

    public RTPReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The setting is checked before anything else, so with protection off no broadcast starts
        // the service, whatever its action.
        if (!SettingsStore.getInstance().isRtpEnabled()) {
            LogUtils.d(TAG, "rtp not enabled.");
            return;
        }
        String action = intent.getAction();
        LogUtils.d(TAG, "action : " + action);
        if (action == null) return;
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            Intent innerIntent = new Intent(context, StayService.class);
            // The data string carries a scheme prefix; e.g. package:com.example.app becomes
            // com.example.app before it is put in the extra.
            String packageName = stripPackagePrefix(intent.getDataString());
            innerIntent.putExtra("rtp_package_name", packageName);
            innerIntent.setAction("action_real_time_protection");
            try {
                ContextCompat.startForegroundService(context, innerIntent);
            } catch (Exception e) {
            }
        }
    }

    private String stripPackagePrefix(String packageName) {
        return packageName.replace("package:", "");
    }
}
