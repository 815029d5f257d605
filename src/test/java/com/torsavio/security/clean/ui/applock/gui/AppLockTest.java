/*
 * Robolectric tests for the app-lock screens. installLaunchable adds fake packages that a launcher
 * query finds, so the app list has rows. tap optionally types into the password field, clicks a
 * button and returns the header text, which is how the tests read the current stage. The first
 * test walks LockMasterAct through choosing a password and then locks one app. The other two drive
 * LockDeleteSelfPasswordAct, whose reaction to the right password depends on the lock_from extra.
 * State passes between screens through the SettingsStore keys "lock_password" and "is_lock" and
 * through the LockInfoManager singleton.
 */
package com.torsavio.security.clean.ui.applock.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.applock.databases.bean.CommLockInfo;
import com.torsavio.security.clean.ui.applock.databases.bean.LockStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.LockInfoManager;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a package with a launcher activity. */
    public static void installLaunchable(String packageName) {
        // The package needs both an activity and an ACTION_MAIN/CATEGORY_LAUNCHER filter on it. A
        // query for launchable apps matches the filter, not the bare activity.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private String tap(Activity activity, int buttonId, String entry) {
        // A null entry leaves the field as it is, so a click can be tested against whatever text
        // is already there.
        if (entry != null) {
            ((EditText) activity.findViewById(R.id.applock_et_password)).setText(entry);
        }
        activity.findViewById(buttonId).performClick();
        return ((TextView) activity.findViewById(R.id.applock_tv_header)).getText().toString();
    }

    @Test
    public void newPasswordGoesThroughTheStagesThenTheAppsGetLockSwitches() {
        installLaunchable("com.example.chat");
        installLaunchable("com.example.bank");
        LockMasterAct act = Robolectric.buildActivity(LockMasterAct.class).setup().get();
        int next = R.id.applock_btn_next;
        assertEquals(app.getString(LockStage.Introduction.headerMessage),
                ((TextView) act.findViewById(R.id.applock_tv_header)).getText().toString());
        // Stages in order: "12" is too short, "1234" is a valid first choice, and a further click
        // with nothing new typed asks for confirmation. "1235" then fails to match, and "1234"
        // confirms.
        assertEquals(app.getString(LockStage.ChoiceTooShort.headerMessage), tap(act, next, "12"));
        assertEquals(app.getString(LockStage.FirstChoiceValid.headerMessage), tap(act, next, "1234"));
        assertEquals(app.getString(LockStage.NeedToConfirm.headerMessage), tap(act, next, null));
        assertEquals(app.getString(LockStage.ConfirmWrong.headerMessage), tap(act, next, "1235"));
        assertEquals(app.getString(LockStage.ChoiceConfirmed.headerMessage), tap(act, next, "1234"));
        // The default passed is true, so this holds while the key is absent or true. The false
        // read after the next click therefore proves "is_lock" was written as false, together with
        // the stored password.
        assertTrue(SettingsStore.getInstance().getBoolean("is_lock", true));
        tap(act, next, null);
        assertEquals("1234", SettingsStore.getInstance().getString("lock_password", null));
        assertFalse(SettingsStore.getInstance().getBoolean("is_lock", true));

        // The list is filled through the main looper; idling it lets the RecyclerView bind a row
        // for each of the two installed packages.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = act.findViewById(R.id.applock_rv_apps);
        assertEquals(2, list.getChildCount());
        SwitchCompat lock = list.getChildAt(1).findViewById(R.id.applock_sw_lock);
        String name = ((TextView) list.getChildAt(1).findViewById(R.id.applock_tv_name)).getText().toString();
        assertFalse(lock.isChecked());
        // Only the clicked row's app becomes locked. Each stored CommLockInfo is locked exactly
        // when its package name equals that row's name text, so the name view shows the package
        // name.
        lock.performClick();
        List<CommLockInfo> infos = LockInfoManager.getInstance().getAllLockInfos();
        assertEquals(2, infos.size());
        for (CommLockInfo info : infos) {
            assertEquals(name.equals(info.getPackageName()), info.isLocked());
        }
    }

    private LockDeleteSelfPasswordAct askPassword(String lockFrom) {
        // Sets "2468" as the stored password with "is_lock" false, then opens the password screen
        // for a package, coming from the given lock_from origin.
        SettingsStore.getInstance().putString("lock_password", "2468");
        SettingsStore.getInstance().putBoolean("is_lock", false);
        Intent intent = new Intent(app, LockDeleteSelfPasswordAct.class)
                .putExtra("lock_package_name", "com.example.cleaner.booster.earn.money.android")
                .putExtra("lock_from", lockFrom);
        return Robolectric.buildActivity(LockDeleteSelfPasswordAct.class, intent).setup().get();
    }

    @Test
    public void passwordScreenRejectsAWrongOneAndOpensTheAppLockOnTheRightOne() {
        LockDeleteSelfPasswordAct act = askPassword("lock_from_lock_main_activity");
        // A wrong password shows the wrong-password header, keeps the screen open and starts
        // nothing.
        assertEquals(app.getString(R.string.applock_password_wrong), tap(act, R.id.applock_btn_ok, "1357"));
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());

        // From the lock-main-activity origin, the right password starts LockMasterAct and finishes
        // this screen.
        tap(act, R.id.applock_btn_ok, "2468");
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LockMasterAct.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
        // with the password set, the app lock opens on its list
        LockMasterAct master = Robolectric.buildActivity(LockMasterAct.class, next).setup().get();
        // The list is shown and the password panel hidden, so no new password is asked for.
        assertTrue(master.findViewById(R.id.applock_rv_apps).isShown());
        assertFalse(master.findViewById(R.id.applock_ll_password).isShown());
    }

    @Test
    public void rightPasswordFromElsewhereOnlyCloses() {
        LockDeleteSelfPasswordAct act = askPassword("lock_from_locked_app");
        // From the locked-app origin, the right password only finishes the screen; no activity is
        // started.
        tap(act, R.id.applock_btn_ok, "2468");
        assertTrue(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
