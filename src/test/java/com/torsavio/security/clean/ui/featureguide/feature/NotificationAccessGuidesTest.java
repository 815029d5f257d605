/*
 * Exercises the two notification-access guides under Robolectric, with RxJava's computation
 * scheduler replaced by a TestScheduler so their delayed steps happen only when a test advances
 * it. launch() installs that hook and builds the activity. grantAccess() writes the secure setting
 * that lists enabled notification listeners. next() reports each started screen by class or, for
 * settings screens, by action. Tests move two clocks separately: rx for Rx timers and the main
 * looper for posted work and animations. SettingsStore shows whether the flow ended by switching
 * the cleaner on.
 */
package com.torsavio.security.clean.ui.featureguide.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.service.NotificationCleanService;
import com.torsavio.security.clean.ui.applock.gui.LockMasterAct;
import com.torsavio.security.clean.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.torsavio.security.clean.ui.permissionguide.AppUsgGuideWindowActivity;
import com.torsavio.security.clean.ui.permissionguide.NotificationGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.SettingsStore;

/** NotificationGuideActivity and FeatureGuideActivity: the two screens that ask for notification access. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAccessGuidesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Computation-scheduler timers created by the activities run on this clock, which moves only
     * through advanceTimeBy.
     */
    private final TestScheduler rx = new TestScheduler();

    @After
    public void resetRx() {
        // Clears the scheduler hook so that later tests get RxJava's normal computation scheduler.
        RxJavaPlugins.reset();
    }

    private <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // The hook is set before the activity is built, so timers the activity starts during setup
        // already use rx.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
    }

    private void grantAccess() {
        // Enables the app's listener as the system records it: a package/class entry in the
        // enabled_notification_listeners secure setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationCleanService.class.getName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A ButterKnife click; it takes the next one once the main looper has run. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Settings screens are opened by action with no component, so for those the action is
        // returned instead of a class name.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test
    public void notificationGuideShowsTheExtrasAllowOpensSettingsAndOnceGrantedOpensTheCleaner() {
        ActivityController<NotificationGuideActivity> c = launch(NotificationGuideActivity.class, new Intent()
                .putExtra("extra_clean_mode", 0).putExtra("extra_junk_clean_info", "120 MB"));
        NotificationGuideActivity a = c.get();
        // Clean mode 0 sets the action bar title, and the size extra appears in the result line.
        assertEquals("Junk Files", a.getSupportActionBar().getTitle().toString());
        assertEquals("Freed 120 MB", text(a, R.id.notification_guide_result));
        // A plain click is enough here because it is the first tap in this test.
        a.findViewById(R.id.btn_allow).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next(a));
        // After 300 ms on the Rx clock and an idle looper, the window guide follows the settings
        // screen.
        rx.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUsgGuideWindowActivity.class.getName(), next(a));

        grantAccess();
        // Once access is granted, another 200 ms of Rx time makes the activity start itself again;
        // passing that intent to newIntent finishes it, turns the cleaner on and opens the cleaner
        // screen.
        rx.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        Intent relaunch = shadowOf(a).getNextStartedActivity();
        assertEquals(NotificationGuideActivity.class.getName(), relaunch.getComponent().getClassName());
        c.newIntent(relaunch);
        assertTrue(a.isFinishing());
        assertTrue(SettingsStore.getInstance().isNotificationCleanerEnabled());
        assertEquals(NotificationCleanerActivity.class.getName(), next(a));
    }

    @Test
    public void featureGuideNotificationModeOpensSettingsAndFinishingFollowsAccess() {
        Activity a = launch(FeatureGuideActivity.class, FeatureGuideActivity.createIntent(app, "200 MB", 1)).get();
        // An intent built by createIntent shows the notification-access title here, unlike the
        // bare intent in the app-lock test.
        assertEquals(app.getString(R.string.whitelist_guide_title), text(a, R.id.tv_title));
        click(a, R.id.tv_sure);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no settings screen to open

        // Registering a handler for the settings action lets the second tap open settings instead
        // of the dialog.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), new ResolveInfo());
        click(a, R.id.tv_sure);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next(a));
        a.finish();
        // Finishing without access shows the reminder toast and starts nothing.
        assertEquals(app.getString(R.string.notification_access_reminder), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        grantAccess();
        // With access granted, even a launch with an empty size and mode 0 ends in the cleaner
        // screen when it finishes, with the cleaner switched on.
        a = launch(FeatureGuideActivity.class, FeatureGuideActivity.createIntent(app, "", 0)).get();
        a.finish();
        assertTrue(SettingsStore.getInstance().isNotificationCleanerEnabled());
        assertEquals(NotificationCleanerActivity.class.getName(), next(a));
    }

    @Test
    public void featureGuideAppLockModeButtonOpensAppLock() {
        // This intent carries only the size extra and none of what createIntent adds, and it puts
        // the guide in app-lock mode.
        Activity a = launch(FeatureGuideActivity.class, new Intent().putExtra("extra_junk_clean_info", "1 GB")).get();
        assertEquals(app.getString(R.string.applock_guide_text), text(a, R.id.tv_subtitle));
        click(a, R.id.tv_sure);
        assertEquals(LockMasterAct.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void featureGuideTitleFollowsCleanModeAndResultShowsAfterTheAnimation() {
        // Action bar titles for clean modes 0 to 5, indexed by mode.
        int[] titles = {R.string.junk_cleaner, R.string.boost_title, R.string.boost_memory, R.string.battery_saver,
                R.string.auto_start_manager_title, R.string.browser_clean_title};
        for (int mode = 0; mode < 6; mode++) {
            FeatureGuideActivity a = launch(FeatureGuideActivity.class, FeatureGuideActivity.createIntent(app, "", mode)).get();
            assertEquals(app.getString(titles[mode]), a.getSupportActionBar().getTitle().toString());
        }
        Activity a = launch(FeatureGuideActivity.class, FeatureGuideActivity.createIntent(app, "300 MB", 0)).get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_scan_result).getVisibility());
        // The result appears only after 2 s of looper time and then 100 ms of Rx time; both clocks
        // must move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rx.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_scan_result).getVisibility());
        assertEquals(app.getString(R.string.result_clean) + " 300 MB", text(a, R.id.tv_scan_result));
    }
}
