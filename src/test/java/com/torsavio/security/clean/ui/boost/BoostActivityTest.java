/*
 * Robolectric tests for the boost screens, plus helpers that the clean-result and cool tests
 * import statically. The Memory shadow gives every process a fixed memory use. setUp registers
 * four running processes: this app, a game with a second ":remote" process, and a chat app. launch
 * keeps each ActivityController in the static started list so that destroyStarted can take every
 * screen through pause, stop and destroy after each test. waitFor polls the main looper, because
 * scans and cleans finish on another thread. The tests cover a scan followed by a boost of the
 * picked apps, the shortcut after a recent boost, the usage-access prompt and the one-tap boost
 * screen.
 */
package com.torsavio.security.clean.ui.boost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.cleanresult.CleanResultActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostActivityTest.Memory.class)
public class BoostActivityTest {
    /** Robolectric gives no process memory: here each process uses 10240 KB. */
    @Implements(ActivityManager.class)
    public static class Memory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            // Each pid gets a fresh MemoryInfo with only otherPss set, in KB. 10240 KB is 10 MB
            // per process.
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = 10240;
            }
            return infos;
        }
    }

    /**
     * Static so that helpers called from other test classes share one list; it is emptied after
     * every teardown.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The game's two processes at 10240 KB each make 20480 KB, which is 20480 × 1024 = 20,971,520
     * bytes. This is formatted the way the row and the result text are expected to show it.
     */
    private final String size20 = Formatter.formatShortFileSize(app, 20480 * 1024L);
    private ShadowActivityManager am;

    @Before
    public void setUp() {
        am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Of these four, this app itself gets no row, and the two game processes share one row.
        // That is why the list is expected to hold exactly two rows: game, then chat.
        am.setProcesses(Arrays.asList(proc(app.getPackageName(), 100), proc("com.example.game", 200),
                proc("com.example.game:remote", 201), proc("com.example.chat", 300)));
    }

    /** No screen stays registered on EventBus for the next test. */
    @After
    public void tearDown() {
        destroyStarted();
    }

    public static void destroyStarted() {
        // The controllers are resumed after setup, so they must go through pause and stop before
        // destroy.
        started.forEach(c -> c.pause().stop().destroy());
        started.clear();
    }

    static RunningAppProcessInfo proc(String name, int pid) {
        // pkgList is the name up to any ":", so "com.example.game:remote" counts under
        // com.example.game.
        return new RunningAppProcessInfo(name, pid, new String[]{name.split(":")[0]});
    }

    public static <T extends AppCompatActivity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Runs the main looper until done holds (scans and cleans run on their own thread). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 300 rounds. Each round advances 50 ms of looper time, about 15 s in
        // all, and sleeps 5 ms of real time so the worker thread can post its results.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // If the condition never held within the rounds, this assertion fails the test.
        assertTrue(done.getAsBoolean());
    }

    private BoostActivity boost(String entryPoint) {
        return launch(BoostActivity.class, new Intent(app, BoostActivity.class).putExtra("entry_point", entryPoint));
    }

    private static int rows(Activity activity) {
        LinearLayout list = activity.findViewById(R.id.boost_app_list);
        // Returns 0 while the list layout is not inflated yet, so waitFor can poll before the scan
        // shows anything.
        return list == null ? 0 : list.getChildCount();
    }

    private static TextView row(Activity activity, int index, int id) {
        return ((LinearLayout) activity.findViewById(R.id.boost_app_list)).getChildAt(index).findViewById(id);
    }

    @Test
    public void scansListsTheOtherAppsAndBoostsThePickedOnes() throws Exception {
        BoostActivity activity = boost("shake_boost");
        waitFor(() -> rows(activity) == 2);
        assertEquals("com.example.game", row(activity, 0, R.id.boost_app_check).getText().toString());
        assertEquals(size20, row(activity, 0, R.id.boost_app_size).getText().toString());
        // With chat unpicked, only the game is killed, and the cleaned total is exactly the game's
        // 20480 KB in bytes.
        row(activity, 1, R.id.boost_app_check).performClick(); // unpick chat
        activity.findViewById(R.id.boost_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals("com.example.game", am.getBackgroundPackage());
        assertEquals(20480 * 1024L, SettingsStore.getInstance().getTotalCleanedSize());
        assertTrue(BoostPreferences.getInstance().isRecentlyBoosted());
        ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        // The result screen is started for request code 5 in clean mode 1, the boost mode. A
        // cancelled result from it finishes this screen.
        assertEquals(5, result.requestCode);
        assertEquals(CleanResultActivity.class.getName(), result.intent.getComponent().getClassName());
        assertEquals(1, result.intent.getIntExtra("extra_clean_mode", -1));
        assertTrue(result.intent.getBooleanExtra("is_boost_auto", false));
        assertEquals(app.getString(R.string.boost_freed_text, size20), result.intent.getStringExtra("extra_junk_clean_info"));
        shadowOf(activity).receiveResult(result.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recentlyBoostedGoesStraightToTheResult() {
        // A recent boost skips the scan. The screen forwards at once with the optimized text, and
        // entry point "NOTIF_ALERT" sets is_notif_alert.
        BoostPreferences.getInstance().markBoosted();
        BoostActivity activity = boost("NOTIF_ALERT");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("extra_clean_mode", -1));
        assertTrue(next.getBooleanExtra("is_notif_alert", false));
        assertEquals(app.getString(R.string.boost_optimized_text), next.getStringExtra("extra_junk_clean_info"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUsageAccessTheBoostPageOffersTheSettingsFirst() throws Exception {
        // Ignored usage-stats mode makes the app look as if it lacks usage access. The added
        // ResolveInfo lets the usage-access settings intent resolve, so the dialog can offer it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), new ResolveInfo());

        BoostActivity activity = boost("home");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        waitFor(() -> rows(activity) == 2); // and still lists the running apps
    }

    @Test
    public void oneTapBoostCleansShowsItsMessageAfterTheMinimumTimeAndCloses() throws Exception {
        OneTapBoostActivity plain = launch(OneTapBoostActivity.class, new Intent(app, OneTapBoostActivity.class));
        // Without an entry point the menu button stays invisible; with "notification" it shows,
        // and a click opens a popup as one extra window.
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.one_tap_menu_btn).getVisibility());
        Intent intent = new Intent(app, OneTapBoostActivity.class).putExtra("entry_point", "notification");
        OneTapBoostActivity activity = launch(OneTapBoostActivity.class, intent);
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        activity.findViewById(R.id.one_tap_menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getWindowViews().size()); // the popup menu

        // Chat is the last package killed, which marks the one-tap clean as done.
        waitFor(() -> "com.example.chat".equals(am.getBackgroundPackage()));
        TextView message = activity.findViewById(R.id.message);
        // The message stays empty until the minimum display time has passed, even though the clean
        // has finished.
        assertEquals("", message.getText().toString());
        // jump the clock: running every frame of the endless animations would take long
        ShadowSystemClock.advanceBy(Duration.ofMillis(6000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.boost_optimized_text), message.getText().toString());
        plain.findViewById(R.id.btn_close).performClick();
        assertTrue(plain.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
