/*
 * Tracks the power plug state for the charge records. On connect it ignores repeats through a
 * static flag. When not already charging, it records the charge start and start level in
 * ChargeSettings, then opens ChargeLockActivity at once if the screen lock setting is on. On
 * disconnect it clears charging, records the end time and end level, posts PowerDisconnectedEvent
 * and resets the flag.
 */
package com.torsavio.security.clean.ui.chargelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BatteryMonitor;
import unnamed.ChargeSettings;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtils;
import unnamed.PowerDisconnectedEvent;

/**
 * Records charge start and end in ChargeSettings on power connect and disconnect, shows the
 * charging lock screen on connect when the screen saver is on, and posts PowerDisconnectedEvent.
 */
public class UsbConnectionReceiver extends BroadcastReceiver {

    /**
     * A process-wide flag shared by every instance. It drops repeated connect broadcasts until a
     * disconnect resets it, and as a static field it starts false whenever the process starts.
     */
    private static boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        LogUtils.d("UsbConnectionReceiver", "onReceiver:" + intent.getAction());


        String action = intent.getAction();

        final ChargeSettings chargeState = ChargeSettings.getInstance();
        final BatteryMonitor powerState = BatteryMonitor.getInstance();

        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            if (connected) {
                LogUtils.d("UsbConnectionReceiver", "already connected");
                return;
            } else {
                connected = true;
                LogUtils.d("UsbConnectionReceiver", "connected");
            }

            LogUtils.d("UsbConnectionReceiver", "onReceive is screen Lock enabled:" + chargeState.isScreenLockEnabled() + "  charging:" + BatteryMonitor.getInstance().isCharging());

            // This uses the same start bookkeeping as BatteryInfoReceiver. Whichever receiver sees
            // power first records the start, and the isCharging check stops the other from
            // overwriting the start time or level.
            if (powerState != null && !chargeState.isCharging()) {
                LogUtils.d("UsbConnectionReceiver", "set charging start");
                chargeState.setCharging(true);
                chargeState.markChargeStart();
                chargeState.setStartLevel(powerState.getLevel());
                if (powerState.getLevel() == 100) {
                    LogUtils.d("UsbConnectionReceiver", "set charging ok");
                    chargeState.markChargeFull();
                }
            }
            if (chargeState.isScreenLockEnabled()) {
                ChargeLockActivity.startDelayed(context, 0);
            }

        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            if (chargeState.isCharging()) {
                LogUtils.d("UsbConnectionReceiver", "set charging start");
                chargeState.setCharging(false);
            }
            // The end time, and the end level when BatteryMonitor is available, are recorded on
            // every disconnect, even when no charge start was recorded.
            chargeState.markChargeEnd();


            if (powerState != null) {
                chargeState.setEndLevel(powerState.getLevel());
            }
            EventBus.getDefault().post(new PowerDisconnectedEvent());

            // The flag is reset last, so the next connect broadcast is handled again.
            connected = false;
            LogUtils.d("UsbConnectionReceiver", "disconnected");

        }
    }
}
