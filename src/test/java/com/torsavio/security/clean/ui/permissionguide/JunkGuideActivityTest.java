package com.torsavio.security.clean.ui.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
    private static final String USAGE_SETTINGS = "android.settings.USAGE_ACCESS_SETTINGS";

    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler timers = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void addUsageSettingsScreen() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(USAGE_SETTINGS), info);
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void advance(long ms) {
        timers.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allowOpensUsageSettingsThenTheGuideWindowWithTheAppName() {
        addUsageSettingsScreen();
        JunkGuideActivity activity = Robolectric.buildActivity(JunkGuideActivity.class).setup().get();
        activity.findViewById(2131362073).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(USAGE_SETTINGS, settings.getAction());
        advance(400);
        assertNull(shadowOf(activity).getNextStartedActivity());
        advance(100);
        Intent window = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppUsgGuideWindowActivity.class.getName(), window.getComponent().getClassName());
        assertTrue(window.getStringExtra("msg_guide_window_show").contains("Torsavio Security"));
        advance(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantSeenByThePollBringsTheGuideBackWhichOpensJunkCleanAndCloses() {
        addUsageSettingsScreen();
        ActivityController<JunkGuideActivity> controller = Robolectric.buildActivity(JunkGuideActivity.class).setup();
        JunkGuideActivity activity = controller.get();
        activity.findViewById(2131362073).performClick();
        shadowOf(activity).getNextStartedActivity();
        controller.pause().stop();

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        advance(200);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkGuideActivity.class.getName(), back.getComponent().getClassName());

        controller.restart().start().resume();
        assertEquals(JunkCleanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void newIntentOpensJunkCleanWithItsExtrasOnlyOnceGranted() {
        ActivityController<JunkGuideActivity> controller = Robolectric.buildActivity(JunkGuideActivity.class).setup();
        controller.newIntent(new Intent(app, JunkGuideActivity.class));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        controller = Robolectric.buildActivity(JunkGuideActivity.class);
        controller.create().start();
        controller.newIntent(new Intent(app, JunkGuideActivity.class).putExtra("from", "home"));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("from"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutASettingsScreenADialogSaysSo() {
        JunkGuideActivity activity = Robolectric.buildActivity(JunkGuideActivity.class).setup().get();
        activity.findViewById(2131362073).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(2131886908),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        advance(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
