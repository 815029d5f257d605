/*
 * Tests the settings tab of the main activity: the days count, cleaned total, screen saver prompt,
 * night mode, theme picker, app locker, settings and log-out entries. Each test builds a fresh
 * MainActivity, taps a view and checks stored values in SettingsStore or ChargeSettings, the
 * default night mode, the resolved theme or the next started screen. ButterKnife's click switch
 * and AppCompat's list of live delegates are static, so resetLibraryStatics uses reflection to
 * restore both before and after each test. idle() runs a second of main-looper time after taps
 * whose effects are posted.
 */
package com.torsavio.security.clean.ui.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.internal.DebouncingOnClickListener;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.torsavio.security.clean.ui.applock.gui.LockMasterAct;
import com.torsavio.security.clean.ui.chargelock.ChargeLockActivity;
import com.torsavio.security.clean.ui.featureguide.feature.IntFeatureGuideActivity;
import com.torsavio.security.clean.ui.main.MainActivity;
import com.torsavio.security.clean.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

import unnamed.ChargeSettings;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Library statics outlive tests: AppCompat recreates earlier tests' activities on a night-mode
     *  change; ButterKnife stays off when a test ended on a click. */
    @Before
    @After
    public void resetLibraryStatics() throws Exception {
        // Both fields are private statics, so reflection is the only way to reach them.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Restores the default mode so that one test's night-mode change does not carry into later
        // tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static void idle() {
        // Runs one second of main-looper time, which takes in posted UI updates and lets
        // ButterKnife accept the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        // Takes the next start recorded on the application's shadow and fails if nothing was
        // started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabShowsDaysCleanedTotalAndScreenSaverPrompt() {
        // First launch 3 days and 1 hour ago; the tab then shows 4 as its free_size count.
        SettingsStore.getInstance().putLong("first_launch_time", System.currentTimeMillis() - 3 * 86_400_000L - 3_600_000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        assertEquals(app.getString(R.string.free_size, 4), text(main, R.id.size_text));
        // With nothing cleaned yet, the total and its title are hidden and the battery text
        // prompts for the screen saver.
        assertEquals(View.GONE, main.findViewById(R.id.total_space).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.space_title).getVisibility());
        assertEquals(app.getString(R.string.pre_screen_saver_text), text(main, R.id.battery_text));

        // 13,107,200 bytes is 12.5 × 1024 × 1024, shown as 12.5 MB once pause and resume reload
        // the tab.
        SettingsStore.getInstance().addCleanedSize(13_107_200L);
        ChargeSettings.getInstance().setScreenLockEnabled(true);
        controller.pause().resume();
        assertEquals("12.5 MB", text(main, R.id.total_space));
        assertEquals(View.VISIBLE, main.findViewById(R.id.space_title).getVisibility());
        // With the screen lock on, the prompt text is cleared to an empty string.
        assertEquals("", text(main, R.id.battery_text));
    }

    @Test
    public void screenCoolTurnsTheScreenSaverOnAndShowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One tap on screen_cool both enables the screen lock setting and opens the charge lock
        // screen.
        main.findViewById(R.id.screen_cool).performClick();
        idle();
        assertTrue(ChargeSettings.getInstance().isScreenLockEnabled());
        assertEquals(ChargeLockActivity.class.getName(), nextStarted());
    }

    @Test
    public void nightModeTogglesAndIsKept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.night_mode).performClick();
        idle();
        // The toggle stores night_mode and switches the app-wide default mode to night.
        assertTrue(SettingsStore.getInstance().getBoolean("night_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        TypedValue background = new TypedValue();
        // A fresh activity takes the night theme, whose window background resolves to 0xFF121212.
        Robolectric.buildActivity(MainActivity.class).setup().get().getTheme()
                .resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(0xFF121212, background.data);

        // a new process starts in the system's mode; the tab applies the stored one
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Starting the main activity reads the stored night_mode and sets the default mode again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pickedThemeIsKeptAndApplied() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fl_themes).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking list position 1, the second entry, chooses the green theme and closes the
        // dialog.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("AppThemeGreen", SettingsStore.getInstance().getString("theme_name", null));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypedValue primary = new TypedValue();
        // A later main activity resolves colorPrimary from the stored theme.
        next.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(app.getColor(R.color.settings_theme_green), primary.data);
        // an activity with a theme of its own keeps it
        assertTrue(Robolectric.buildActivity(IntFeatureGuideActivity.class).setup().get().getWindow().isFloating());
    }

    @Test
    public void appLockerAndSettingsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fl_app_locker).performClick();
        assertEquals(LockMasterAct.class.getName(), nextStarted());

        // With is_lock stored as false, the locker entry opens the password screen instead, with
        // the lock_from extra.
        SettingsStore.getInstance().putBoolean("is_lock", false);
        main.findViewById(R.id.fl_app_locker).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LockDeleteSelfPasswordAct.class.getName(), next.getComponent().getClassName());
        assertEquals("lock_from_lock_main_activity", next.getStringExtra("lock_from"));

        main.findViewById(R.id.fl_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted());
    }

    @Test
    public void logOutAsksAndCancelOnlyCloses() {
        // An account is stored first so that the check after cancel can show it was kept.
        SettingsStore.getInstance().putString("account", "me");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.log_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(); // ButterKnife takes the next click once the looper ran
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertEquals("me", SettingsStore.getInstance().getString("account", null));
    }
}
