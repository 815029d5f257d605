/*
 * Robolectric tests for the battery and power broadcast receivers. setUp creates and starts
 * StayService, then registers Events, which collects every BatteryInfo, BatteryLowEvent,
 * BatteryOkayEvent and PowerDisconnectedEvent posted on the default EventBus, in arrival order.
 * send broadcasts an intent and idles the main looper so the receivers run before the assertions.
 * The tests check the posted events and the charge start, full and end values kept in
 * SettingsStore and ChargeSettings.
 */
package com.torsavio.security.clean.ui.chargelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.torsavio.security.clean.service.StayService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.BatteryInfo;
import unnamed.BatteryLowEvent;
import unnamed.BatteryOkayEvent;
import unnamed.ChargeSettings;
import unnamed.PowerDisconnectedEvent;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ChargeReceiversTest {

    public static class Events {
        /**
         * Events are kept in arrival order, so the tests can pick them by index.
         */
        final List<Object> got = new ArrayList<>();
        @Subscribe public void on(BatteryInfo e) { got.add(e); }
        @Subscribe public void on(BatteryLowEvent e) { got.add(e); }
        @Subscribe public void on(BatteryOkayEvent e) { got.add(e); }
        @Subscribe public void on(PowerDisconnectedEvent e) { got.add(e); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private final SettingsStore store = SettingsStore.getInstance();

    /**
     * With a scale of 100, the level equals the percentage. The temperature is in tenths of a
     * degree, so 312 is 31.2 °C. This helper is package-visible so ChargeLockActivityTest can
     * build the same intents.
     */
    static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startStayService() {
        Robolectric.buildService(StayService.class).create().startCommand(0, 1);
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        // The default EventBus is shared across tests. Leaving this collector registered would
        // keep it receiving later events.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void batteryBroadcastsPostTheirEventsAndRecordThePluggedChargeStartOnce() {
        send(battery(42, BatteryManager.BATTERY_STATUS_CHARGING));
        BatteryInfo info = (BatteryInfo) events.got.get(0);
        assertEquals(42, info.level);
        assertEquals(100, info.scale);
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, info.plugged);
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, info.status);
        assertEquals(312, info.temperature);
        assertEquals("Li-ion", info.technology);
        assertTrue(info.timestamp > 0);
        assertTrue(ChargeSettings.getInstance().isCharging());
        long start = store.getLong("charge_start_time", 0);
        assertTrue(start > 0);
        // A second charging broadcast at 43% keeps the first start time, and the start level stays
        // 42, so the start is recorded only once per charge.
        send(battery(43, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(start, store.getLong("charge_start_time", 0));
        assertEquals(42, store.getInt("charge_start_level", -1));

        send(new Intent(Intent.ACTION_BATTERY_LOW));
        // Index 2 because the two BatteryInfo events came first.
        assertTrue(events.got.get(2) instanceof BatteryLowEvent);
        send(new Intent(Intent.ACTION_BATTERY_OKAY));
        assertTrue(events.got.get(3) instanceof BatteryOkayEvent);
        assertEquals(0, store.getLong("charge_full_time", 0)); // okay at 43% is no full charge
    }

    @Test
    public void powerConnectRecordsTheStartOnceAndDisconnectTheEnd() {
        ChargeSettings charge = ChargeSettings.getInstance();
        // The sticky full battery at 100% is what the connect handler reads. It records 100 as the
        // start level and sets a full-charge time.
        app.sendStickyBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(charge.isCharging());
        long start = store.getLong("charge_start_time", 0);
        assertTrue(start > 0);
        assertEquals(100, store.getInt("charge_start_level", -1));
        assertTrue(store.getLong("charge_full_time", 0) > 0);
        assertNull(shadowOf(app).getNextStartedActivity()); // screen saver off

        ShadowLog.clear();
        // A second connect while charging only logs "already connected" and leaves the start time
        // alone.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(ShadowLog.getLogsForTag("UsbConnectionReceiver").stream().anyMatch(l -> l.msg.equals("already connected")));
        assertEquals(start, store.getLong("charge_start_time", 0));

        // Discharging at 64% before the disconnect makes 64 the end level. The disconnect also
        // stops charging, sets the last charge time no earlier than the start, and posts a
        // PowerDisconnectedEvent last.
        app.sendStickyBroadcast(battery(64, BatteryManager.BATTERY_STATUS_DISCHARGING));
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(charge.isCharging());
        assertTrue(charge.getLastChargeTime() >= start);
        assertEquals(64, store.getInt("charge_end_level", -1));
        assertTrue(events.got.get(events.got.size() - 1) instanceof PowerDisconnectedEvent);

        // With the start time cleared and screen lock on, a connect starts ChargeLockActivity and
        // records a fresh start time.
        store.remove("charge_start_time");
        charge.setScreenLockEnabled(true);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(ChargeLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(charge.isCharging());
        assertTrue(store.getLong("charge_start_time", 0) > 0);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
    }
}
