package com.torsavio.security.clean.ui.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torsavio.security.clean.service.NotificationCleanService;
import com.torsavio.security.clean.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private ActivityController<NotificationGuideActivity> launch(int mode, String info) {
        Intent intent = new Intent(app, NotificationGuideActivity.class)
                .putExtra("extra_clean_mode", mode).putExtra("extra_junk_clean_info", info);
        return Robolectric.buildActivity(NotificationGuideActivity.class, intent).setup();
    }

    @Test
    public void titleAndResultTextFollowTheExtras() {
        NotificationGuideActivity activity = launch(0, "120 MB").get();
        TextView result = activity.findViewById(2131363811);
        assertEquals("Junk Files", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Freed 120 MB", result.getText().toString());
        assertEquals(View.VISIBLE, result.getVisibility());

        activity = launch(2, "CPU cooled").get();
        assertEquals(activity.getString(2131886124), activity.getSupportActionBar().getTitle().toString());
        assertEquals("CPU cooled", ((TextView) activity.findViewById(2131363811)).getText().toString());

        activity = Robolectric.setupActivity(NotificationGuideActivity.class);
        assertEquals(activity.getString(2131887226), activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(2131363811).getVisibility());
    }

    @Test
    public void allowOpensListenerSettingsAndOnceGrantedLeavingOpensTheCleaner() {
        TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ActivityController<NotificationGuideActivity> controller = launch(1, "300 MB freed");
        NotificationGuideActivity activity = controller.get();

        activity.findViewById(2131362073).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        scheduler.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent window = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppUsgGuideWindowActivity.class.getName(), window.getComponent().getClassName());
        assertTrue(window.getStringExtra("msg_guide_window_show").contains(activity.getString(com.qq.e.R.string.app_name)));

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationCleanService.class.getName());
        scheduler.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationGuideActivity.class.getName(), relaunch.getComponent().getClassName());

        controller.newIntent(relaunch);
        assertTrue(activity.isFinishing());
        assertTrue(SettingsStore.getInstance().isNotificationCleanerEnabled());
        assertEquals(NotificationCleanerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
