/*
 * Robolectric tests for the charge lock screen. startDelayed schedules its launch on the main
 * looper, checked by idling past the delay. open builds and sets up the screen directly. Each test
 * destroys its controller so that no screen outlives it. retentionLogged records a charge end
 * through UsbConnectionReceiver at one clock time, moves the clock, opens and closes the screen,
 * and reports whether "day1_retention" was logged under the AnalyticsUtils tag.
 */
package com.torsavio.security.clean.ui.chargelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torsavio.security.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChargeLockActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<ChargeLockActivity> open() {
        return Robolectric.buildActivity(ChargeLockActivity.class, new Intent(app, ChargeLockActivity.class)).setup();
    }

    private String text(ChargeLockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startDelayedShowsTheChargePageOverTheKeyguardAndBackDoesNothing() {
        // The sticky 80% charging broadcast is the battery state the screen reads when it is
        // created.
        app.sendStickyBroadcast(ChargeReceiversTest.battery(80, BatteryManager.BATTERY_STATUS_CHARGING));
        ChargeLockActivity.startDelayed(app, 500);
        // Nothing starts at 400 ms; the launch comes only once the full 500 ms delay has run. It
        // carries FLAG_ACTIVITY_NEW_TASK because it is started from the application context.
        idle(400);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(100);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeLockActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A notification is posted whose full-screen intent also targets ChargeLockActivity.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(ChargeLockActivity.class.getName(),
                shadowOf(notification.fullScreenIntent).getSavedIntent().getComponent().getClassName());

        ActivityController<ChargeLockActivity> controller = Robolectric.buildActivity(ChargeLockActivity.class, intent).setup();
        ChargeLockActivity activity = controller.get();
        // Opening the screen removes that notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        // Page 1 is the charge page. Page 0 is the lock page, and moving to it unlocks, as the
        // next test shows.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.charge_lock_pager)).getCurrentItem());
        assertEquals("80%", text(activity, R.id.charge_level));
        assertEquals("Charging", text(activity, R.id.charge_state));

        // The update from a new receiver reaches the open screen once the main looper runs,
        // changing the level and state texts.
        new BatteryInfoReceiver().onReceive(app, ChargeReceiversTest.battery(100, BatteryManager.BATTERY_STATUS_FULL));
        idle(10);
        assertEquals("100%", text(activity, R.id.charge_level));
        assertEquals("Fully charged", text(activity, R.id.charge_state));

        // A full back press, down then up, leaves the screen open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void swipingToTheLockPageUnlocks() {
        ActivityController<ChargeLockActivity> controller = open();
        ChargeLockActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.charge_lock_pager)).setCurrentItem(0);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void finishBroadcastClosesIt() {
        ActivityController<ChargeLockActivity> controller = open();
        // The finish action is the package name followed by ".action.FINISH_LOCK_ACTIVITY".
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.FINISH_LOCK_ACTIVITY"));
        idle(10);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    private boolean retentionLogged(long lastChargeEnd, long now) {
        // The disconnect is handled at lastChargeEnd, so that becomes the recorded end of the last
        // charge. The clock then moves to now before the screen is opened.
        SystemClock.setCurrentTimeMillis(lastChargeEnd);
        new UsbConnectionReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        SystemClock.setCurrentTimeMillis(now);
        ShadowLog.clear();
        open().pause().stop().destroy();
        return ShadowLog.getLogsForTag("AnalyticsUtils").stream().anyMatch(l -> l.msg.equals("day1_retention"));
    }

    // noon UTC, so that each falls on that calendar day in any time zone
    private static final long DEC_30_2020 = 1609329600000L, DAY = 86400000L;

    @Test
    @Config(instrumentedPackages = {"unnamed", "com.torsavio.security.clean.ui.chargelock"})
    public void dayOneRetentionOnlyWhenTheLastChargeWasTheDayBefore() {
        // With no charge end recorded yet, nothing is logged.
        ShadowLog.clear();
        open().pause().stop().destroy();
        assertFalse(ShadowLog.getLogsForTag("AnalyticsUtils").stream().anyMatch(l -> l.msg.equals("day1_retention")));

        // Logging happens only when the end fell on the calendar day before now. One day apart
        // logs, two days apart or the same day do not, and the one-day case still logs sixty days
        // further on.
        assertTrue(retentionLogged(DEC_30_2020 + DAY, DEC_30_2020 + 2 * DAY));
        assertFalse(retentionLogged(DEC_30_2020, DEC_30_2020 + 2 * DAY));
        assertFalse(retentionLogged(DEC_30_2020 + 2 * DAY, DEC_30_2020 + 2 * DAY));
        assertTrue(retentionLogged(DEC_30_2020 + 60 * DAY, DEC_30_2020 + 61 * DAY));
    }
}
