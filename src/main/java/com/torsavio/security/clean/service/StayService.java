package com.torsavio.security.clean.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.chargelock.BatteryInfoReceiver;
import com.torsavio.security.clean.ui.chargelock.UsbConnectionReceiver;

/**
 * The app's long-running foreground service. On its first start it registers the receivers that
 * only work when registered at run time.
 */
public class StayService extends Service {

    private static final String TAG = "StayService";
    private static final String CHANNEL_ID = "stay";
    private static final int NOTIFICATION_ID = 1002;

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, KeepAliveService.buildNotification(this, CHANNEL_ID, getString(R.string.stay_channel)));
        registerReceivers();
        String action = intent != null ? intent.getAction() : null;
        Log.d(TAG, "onStartCommand, action = " + action);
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
            unregisterReceiver(receiver);
        }
        receivers.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
