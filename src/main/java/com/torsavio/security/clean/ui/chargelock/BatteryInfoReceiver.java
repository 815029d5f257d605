/*
 * Handles battery broadcasts. For ACTION_BATTERY_CHANGED it copies the intent's battery extras
 * into a new BatteryInfo and posts it to the default EventBus. When power is plugged in but
 * ChargeSettings does not yet record charging, it also records the charge start and start level.
 * Low and okay broadcasts are posted as BatteryLowEvent and BatteryOkayEvent. Both the changed and
 * okay paths mark a full charge when the level reads exactly 100, so a charge that begins at full
 * is recorded as both started and full.
 */
package com.torsavio.security.clean.ui.chargelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import unnamed.BatteryInfo;
import unnamed.BatteryLowEvent;
import unnamed.BatteryMonitor;
import unnamed.BatteryOkayEvent;
import unnamed.ChargeSettings;
import org.greenrobot.eventbus.EventBus;

/**
 * Turns battery broadcasts into events on the default EventBus and updates the charge
 * records in ChargeSettings.
 */
public class BatteryInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context ends handling before any event is posted or any setting is written.
        if (context == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            BatteryInfo batteryInfo = new BatteryInfo();
            // These defaults apply when an extra is absent. Level and scale fall back to 100, so a
            // broadcast without them reads as full; plugged falls back to 0, which the check below
            // treats as unplugged.
            batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            batteryInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            batteryInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            batteryInfo.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            batteryInfo.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            batteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            batteryInfo.present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
            batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // The timestamp is the wall-clock time of receipt in milliseconds, not a time carried
            // by the broadcast.
            batteryInfo.timestamp = System.currentTimeMillis();
            EventBus.getDefault().post(batteryInfo);

            // The isCharging check makes this run once per charge session. After
            // setCharging(true), later changed broadcasts skip it until charging is set back to
            // false, as UsbConnectionReceiver does on disconnect.
            if (!ChargeSettings.getInstance().isCharging() && batteryInfo.plugged != 0) {
                Log.d("BatteryInfoReceiver", "set charging start");
                ChargeSettings.getInstance().setCharging(true);
                ChargeSettings.getInstance().markChargeStart();
                ChargeSettings.getInstance().setStartLevel(batteryInfo.level);
                // This compares the raw level, not level divided by scale. With scale 100, a level
                // of 100 marks full and 99 does not.
                if (batteryInfo.level == 100) {
                    Log.d("BatteryInfoReceiver", "set charging ok");
                    ChargeSettings.getInstance().markChargeFull();
                }
            }
        } else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
            EventBus.getDefault().post(new BatteryLowEvent());
        } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
            EventBus.getDefault().post(new BatteryOkayEvent());
            // BATTERY_OKAY records a full charge as well, with the same exact-100 level check.
            if (BatteryMonitor.getInstance().getLevel() == 100) {
                ChargeSettings.getInstance().markChargeFull();
            }

        }

    }
}
