/*
 * Tests of real-time protection in StayService. A package-added broadcast makes the service start
 * itself with action_real_time_protection and the package name, unless rtp_enabled has been set
 * false. The scan reads the installed package's APK file. An infected package is stored in the
 * saved scan result, marks the risk state at-risk and opens RTPVirusActivity. A clean or
 * white-listed one joins a pass list carried by notification 1003, which opens
 * RTPShowPassActivity. IO work runs inline on a trampoline scheduler, so each start command
 * finishes its scan before send() returns. Also covered are the alert dialog's uninstall and
 * cancel paths and the pass screen's rows with sizes.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.model.security.AppScanInfo;
import com.torsavio.security.clean.data.security.virusscan.SecurityScanResult;
import com.torsavio.security.clean.service.StayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.SettingsStore;
import unnamed.VirusScanUtil;

@RunWith(RobolectricTestRunner.class)
public class RealTimeProtectionTest {

    /** APK content whose SHA-256 is listed in assets/virus_signatures.json. */
    static final String INFECTED_APK = "TORSAVIO-RTP-TEST-SAMPLE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built and created once per test instance; JUnit makes a new instance for each test, so each
     * test gets a fresh service.
     */
    private final org.robolectric.android.controller.ServiceController<StayService> service =
            Robolectric.buildService(StayService.class).create();

    /** Installs a package whose APK file holds apkText. */
    public static void install(Context context, String pkg, CharSequence label, String apkText) throws Exception {
        // The fake APK lives in the cache folder and holds apkText; sourceDir points at it, so the
        // scanner reads exactly these bytes.
        File apk = new File(context.getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), apkText.getBytes("UTF-8"));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label needs no resources, and a styled CharSequence can be passed to check how the
        // label is shown.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Before
    public void scanInline() {
        // The trampoline runs each piece of scheduled work on the calling thread, so scans are
        // finished before assertions.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sends one start command with the given action and package extra; either may be null. The
     * main looper is then drained.
     */
    private void send(String action, String pkg) {
        service.withIntent(new Intent(app, StayService.class).setAction(action).putExtra("rtp_package_name", pkg)).startCommand(0, 1);
        idle();
    }

    private void broadcastAdded(String pkg) {
        // A package: data URI in the same form the system uses for install broadcasts.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    /**
     * Reads notification 1003, checks that its content intent opens the pass screen and returns
     * the package list carried in that intent.
     */
    private List<String> passNotificationList() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1003);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(RTPShowPassActivity.class.getName(), open.getComponent().getClassName());
        return open.getStringArrayListExtra("extra_app_pass_app");
    }

    @Test
    public void packageAddedStartsTheScanOnlyWhileRtpIsOn() {
        // A start command with no action and no package, sent before the broadcast;
        // clearStartedServices then drops it so the next started service is the scan.
        send(null, null);
        shadowOf(app).clearStartedServices();
        broadcastAdded("com.new.app");
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals("action_real_time_protection", scan.getAction());
        assertEquals("com.new.app", scan.getStringExtra("rtp_package_name"));

        // With the setting off, the same broadcast starts no service.
        SettingsStore.getInstance().putBoolean("rtp_enabled", false);
        broadcastAdded("com.other.app");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void infectedPackageIsStoredAndAlerted() throws Exception {
        install(app, "com.bad.app", "Bad App", INFECTED_APK);
        send("action_real_time_protection", "com.bad.app");
        assertEquals("Trojan.SmsPay.TestSample", VirusScanUtil.loadScanResult().virusApps.get(0).getVirusName());
        // The stored risk state moves to at-risk once a virus is found.
        assertEquals(VirusScanUtil.RISK_STATE_AT_RISK, SettingsStore.getInstance().getInt("risk_state", 0));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(RTPVirusActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("com.bad.app", ((AppScanInfo) alert.getParcelableExtra("extra_app_scan_info")).getPackageName());
    }

    @Test
    public void cleanAndWhiteListedPackagesPassAndTheResetEmptiesTheList() throws Exception {
        install(app, "com.good.app", "Good App", "just an app");
        install(app, "com.trusted.app", "Trusted", INFECTED_APK);
        // The trusted package holds the infected content but passes because it is white-listed.
        SettingsStore.getInstance().putString("scan_white_list", "com.trusted.app");
        send("action_real_time_protection", "com.good.app");
        send("action_real_time_protection", "com.trusted.app");
        // Passes add up across scans in order, so the notification lists both packages.
        assertEquals(Arrays.asList("com.good.app", "com.trusted.app"), passNotificationList());
        assertTrue(VirusScanUtil.loadScanResult().virusApps.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The reset clears the pass list, so the next pass shows only that one package.
        send("action_reset_rtp_data", null);
        send("action_real_time_protection", "com.good.app");
        assertEquals(Arrays.asList("com.good.app"), passNotificationList());
    }

    private RTPVirusActivity showAlert() throws Exception {
        AppScanInfo bad = new AppScanInfo("com.bad.app", "Trojan.SmsPay.TestSample", "Sends texts.");
        // A styled label; the dialog still shows its plain text "Bad App".
        install(app, "com.bad.app", new SpannableString("Bad App"), INFECTED_APK); // a styled label
        SecurityScanResult result = new SecurityScanResult();
        result.virusApps.add(bad);
        // Saved first, so an uninstall through the alert has a stored entry to remove.
        VirusScanUtil.saveScanResult(result);
        Intent intent = new Intent(app, RTPVirusActivity.class).putExtra("extra_app_scan_info", bad);
        RTPVirusActivity activity = Robolectric.buildActivity(RTPVirusActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void alertShowsTheVirusAndUninstallOkRemovesIt() throws Exception {
        RTPVirusActivity activity = showAlert();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(((ImageView) dialog.findViewById(R.id.scan_iv_virus_app_icon)).getDrawable());
        assertEquals("Bad App", text(dialog, R.id.scan_tv_virus_app_name));
        // The virus name is split at its first dot: "Trojan.SmsPay.TestSample" gives category
        // "Trojan" and name "SmsPay.TestSample".
        assertEquals("Trojan", text(dialog, R.id.scan_tv_virus_category));
        assertEquals("SmsPay.TestSample", text(dialog, R.id.scan_tv_virus_name));
        assertEquals("Sends texts.", text(dialog, R.id.scan_tv_virus_behavior_desc));

        dialog.findViewById(R.id.scan_btn_uninstall).performClick();
        idle();
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.bad.app", uninstall.getDataString());
        // RESULT_OK removes the entry from the stored result, sets the risk state to safe and
        // finishes the alert.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertTrue(VirusScanUtil.loadScanResult().virusApps.isEmpty());
        assertEquals(VirusScanUtil.RISK_STATE_SAFE, SettingsStore.getInstance().getInt("risk_state", 0));
        assertTrue(activity.isFinishing());

        // recreated while the uninstaller was in front, the result comes before any alert is shown
        RTPVirusActivity recreated = Robolectric.buildActivity(RTPVirusActivity.class, activity.getIntent()).create().get();
        // Only create has run, so no dialog exists yet; a cancelled result still finishes the
        // activity.
        recreated.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void cancelClosesTheAlertAndTheActivity() throws Exception {
        RTPVirusActivity activity = showAlert();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.scan_btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Cancel leaves the stored scan result as it was, still holding the one virus.
        assertEquals(1, VirusScanUtil.loadScanResult().virusApps.size());
        // an alert built for the finishing activity does not crash it
        VirusAlertDialog.newInstance(activity.appScanInfo).show(activity.getSupportFragmentManager(), "late");
        idle();
    }

    /** Passed apps of 2.5 MB each; com.gone is not installed. */
    private RecyclerView showPassed(String... names) throws Exception {
        ArrayList<String> packages = new ArrayList<>(Arrays.asList(names));
        for (String pkg : packages) {
            // com.gone is never installed and has no storage stats.
            if (pkg.equals("com.gone")) continue;
            install(app, pkg, "App " + pkg, "clean");
            StorageStats size = new StorageStats();
            // 2,500,000 bytes shows as "2MB" below, so the shown size drops any fraction.
            size.codeBytes = 2_500_000;
            // Stats are keyed by default storage, package name and the current user, as a size
            // lookup would ask for them.
            shadowOf(app.getSystemService(StorageStatsManager.class))
                    .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), size);
        }
        Intent intent = new Intent(app, RTPShowPassActivity.class).putStringArrayListExtra("extra_app_pass_app", packages);
        Activity activity = Robolectric.buildActivity(RTPShowPassActivity.class, intent).setup().get();
        idle();
        // Opening the pass screen sends the reset action to the service, so a later pass starts a
        // new list.
        assertEquals("action_reset_rtp_data", shadowOf(app).getNextStartedService().getAction());
        // The count in the message covers every package passed, including one that is no longer
        // installed.
        assertEquals(names.length + " newly installed apps passed the security scan", text(activity.getWindow().getDecorView(), R.id.scan_tv_rtp_show_pass_msg));
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void passedAppsAreListedWithSizesWhereUsageAccessAllows() throws Exception {
        RecyclerView list = showPassed("com.a", "com.b");
        assertEquals(2, list.getChildCount());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.scan_iv_icon)).getDrawable());
        assertEquals("App com.b", text(list.getChildAt(1), R.id.scan_tv_app_name));
        assertEquals("2MB", text(list.getChildAt(1), R.id.scan_tv_app_size));
        // an app gone before its size is read leaves its row empty, the next still sized
        list = showPassed("com.gone", "com.a");
        // The row of the missing app has an empty size, and the row after it is still filled.
        assertEquals("", text(list.getChildAt(0), R.id.scan_tv_app_size));
        assertEquals("2MB", text(list.getChildAt(1), R.id.scan_tv_app_size));
        // opened without the list, it lists nothing
        RecyclerView none = Robolectric.buildActivity(RTPShowPassActivity.class).setup().get().findViewById(R.id.recycler_view);
        assertEquals(0, none.getChildCount());

        // With usage stats access ignored, names are still shown but every size stays empty.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        list = showPassed("com.a", "com.b");
        assertEquals("App com.a", text(list.getChildAt(0), R.id.scan_tv_app_name));
        assertEquals("", text(list.getChildAt(0), R.id.scan_tv_app_size));
    }
}
