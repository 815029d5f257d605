/*
 * Robolectric tests of the launch flow. On first launch an agreement dialog is expected. Agreeing
 * stores "agreement_agreed", runs SDK start-up, asks for a splash ad that the stub SplashAd always
 * fails, and moves to MainActivity. Disagreeing finishes with nothing stored or started. Once the
 * user has agreed, a launch skips the dialog, shows a fragment, passes the "entry_point" extra and
 * the URI's "intent_goto" parameter to MainActivity, starts two services and ignores back. Some
 * checks read ShadowLog because the stubs record start-up and ad results only as log lines.
 */
package com.torsavio.security.clean.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;


import com.torsavio.security.clean.R;
import com.torsavio.security.clean.service.KeepAliveService;
import com.torsavio.security.clean.service.StayReceiver;
import com.torsavio.security.clean.service.StayService;
import com.torsavio.security.clean.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create through resume and visible. The controller is returned so a test can
     * either take the activity or, as the services test does, just let start-up run.
     */
    private ActivityController<SplashActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that time,
     * including delayed posts.
     */
    private void runTimers(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AlertDialog agreementDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchAgreeStoresItAsksTheAdAndGoesToMain() {
        // Clears earlier logs so that the tag checks below only see this launch.
        ShadowLog.clear();
        SplashActivity activity = launch(new Intent(app, SplashActivity.class)).get();
        AlertDialog dialog = agreementDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stub SplashAd posts its failure to the main looper with no delay, so 100 ms covers
        // both it and the hand-off the test expects.
        runTimers(100);
        assertTrue(SettingsStore.getInstance().getBoolean("agreement_agreed", false));
        assertTrue(ShadowLog.getLogsForTag("SdkInitializer").size() > 0);
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(l -> l.msg.equals("onAdFailedToLoad")));

        // getNextStartedActivity removes the intent it returns and gives null when none was
        // started, which the disagree test relies on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchDisagreeClosesTheApp() {
        SplashActivity activity = launch(new Intent(app, SplashActivity.class)).get();
        agreementDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runTimers(100);
        assertTrue(activity.isFinishing());
        assertFalse(SettingsStore.getInstance().getBoolean("agreement_agreed", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterLaunchPlaysTheSplashAndHandsTheExtrasToMain() {
        // Storing the agreement first makes the launch skip the dialog, so getLatestDialog stays
        // null.
        SettingsStore.getInstance().putBoolean("agreement_agreed", true);
        Intent intent = new Intent(app, SplashActivity.class).putExtra("entry_point", "notif_alert");
        SplashActivity activity = launch(intent).get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // The test expects the hand-off within 2000 ms of looper time, with the extra carried
        // across unchanged.
        runTimers(2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notif_alert", next.getStringExtra("entry_point"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentGotoFromTheLaunchUriReachesMain() {
        SettingsStore.getInstance().putBoolean("agreement_agreed", true);
        // The intent_goto query parameter is expected to reach MainActivity as a string extra,
        // here "boost".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("clean://open?intent_goto=boost"));
        intent.setClass(app, SplashActivity.class);
        SplashActivity activity = launch(intent).get();
        runTimers(4000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("boost", next.getStringExtra("intent_goto"));
    }

    @Test
    public void startsBothServicesAndStayServiceRegistersItsReceivers() {
        SettingsStore.getInstance().putBoolean("agreement_agreed", true);
        launch(new Intent(app, SplashActivity.class));
        // Started services come back in start order, so KeepAliveService must be started before
        // StayService.
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), first.getComponent().getClassName());
        assertEquals(StayService.class.getName(), second.getComponent().getClassName());
        assertEquals("action_awake_from_launcher", second.getAction());

        // create then startCommand, with flags 0 and start id 1, runs the service on the launcher
        // action. The service is expected to go foreground and register a StayReceiver for
        // screen-off.
        StayService service = Robolectric.buildService(StayService.class, second).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof StayReceiver && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)));

        ShadowLog.clear();
        // The broadcast is delivered through the main looper, so the 10 ms run is what lets the
        // receiver log the action.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        runTimers(10);
        assertTrue(ShadowLog.getLogsForTag("StayReceiver").stream().anyMatch(l -> l.msg.contains(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void backIsIgnoredWhileTheConfigSaysSo() {
        SettingsStore.getInstance().putBoolean("agreement_agreed", true);
        SplashActivity activity = launch(new Intent(app, SplashActivity.class)).get();
        // A direct call stands for the back key. While the config forbids back, the activity must
        // not start finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
