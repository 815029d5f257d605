/*
 * Tests for the junk clean guide, which asks for usage access before opening junk cleaning. Allow
 * opens the usage access settings screen, and half a second later it opens the guide window with
 * the app name. A poll then watches for the grant and relaunches the guide, and the guide starts
 * JunkCleanActivity and finishes with RESULT_OK. Rx timers run on a TestScheduler that serves as
 * the computation scheduler, so virtual time moves only inside advance(). A new intent either
 * forwards its extras to junk clean or just closes, and with no settings screen a dialog appears
 * instead.
 */
package com.torsavio.security.clean.ui.permissionguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.junkclean.JunkCleanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class JunkGuideActivityTest {
    /**
     * The action string of the system's usage access settings screen, matched exactly against the
     * intent that allow starts.
     */
    private static final String USAGE_SETTINGS = "android.settings.USAGE_ACCESS_SETTINGS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Timers built on it never fire on their own; they fire only when advanceTimeBy moves its
     * virtual clock.
     */
    private final TestScheduler timers = new TestScheduler();
    private ActivityController<JunkGuideActivity> controller;
    private JunkGuideActivity activity;

    @Before
    public void setUp() {
        // Installed before the activity is built, so any timer it creates during setup already
        // runs on virtual time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        // Usage access starts denied, so the guide stays open instead of going straight on to junk
        // clean.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        controller = Robolectric.buildActivity(JunkGuideActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Puts the real Rx schedulers back so the handler does not leak into later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Registers a resolvable activity for the settings action; without it, allow shows the
     * missing-screen dialog covered by the last test.
     */
    private void clickAllowWithASettingsScreen() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(USAGE_SETTINGS), info);
        activity.findViewById(R.id.btn_allow).performClick();
        // Also pops the settings intent off the started queue, so the next started() sees only
        // what follows it.
        assertEquals(USAGE_SETTINGS, started().getAction());
    }

    private void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Rx time goes first, then the main looper is drained, because timer callbacks can post their
     * UI work to the main thread.
     */
    private void advance(long ms) {
        timers.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes one started intent from the queue and returns null when none is left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void allowOpensUsageSettingsThenTheGuideWindowWithTheAppName() {
        clickAllowWithASettingsScreen();
        // At 400 ms nothing has started and at 500 ms the window has, so the delay lies after 400
        // and no later than 500 ms.
        advance(400);
        assertNull(started());
        advance(100);
        Intent window = started();
        assertEquals(AppUsgGuideWindowActivity.class.getName(), window.getComponent().getClassName());
        assertTrue(window.getStringExtra("msg_guide_window_show").contains("Torsavio Security"));
    }

    @Test
    public void grantSeenByThePollBringsTheGuideBackWhichOpensJunkCleanAndCloses() {
        clickAllowWithASettingsScreen();
        // Paused and stopped, as it would be while the settings screen sits on top of it.
        controller.pause().stop();
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Within 200 ms of virtual time the poll sees the grant and starts JunkGuideActivity
        // itself to bring it back to the front.
        advance(200);
        assertEquals(JunkGuideActivity.class.getName(), started().getComponent().getClassName());

        // Coming back with access granted, the guide opens junk clean, sets RESULT_OK and
        // finishes.
        controller.restart().start().resume();
        assertEquals(JunkCleanActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void newIntentOpensJunkCleanWithItsExtrasOnceGrantedAndClosesEitherWay() {
        // With access still denied, a new intent starts nothing but still finishes the guide.
        controller.newIntent(new Intent(app, JunkGuideActivity.class));
        assertNull(started());
        assertTrue(activity.isFinishing());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // This is a second instance, created with access already granted; the extra on its new
        // intent is forwarded unchanged.
        activity = Robolectric.buildActivity(JunkGuideActivity.class).create().start()
                .newIntent(new Intent(app, JunkGuideActivity.class).putExtra("from", "home")).get();
        Intent next = started();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutASettingsScreenADialogSaysSoAndNothingPolls() {
        // No ResolveInfo has been registered here, so the settings action has no handler.
        activity.findViewById(R.id.btn_allow).performClick();
        assertEquals(activity.getString(R.string.junk_usage_settings_missing),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A whole second of virtual time passes with nothing started, showing that no poll was
        // scheduled.
        advance(1000);
        assertNull(started());
    }
}
