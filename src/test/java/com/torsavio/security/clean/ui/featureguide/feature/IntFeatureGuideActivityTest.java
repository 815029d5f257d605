/*
 * Drives the app-lock guide activity through Robolectric: each test builds it with a guide_mode
 * extra and then reads the views and started intents it leaves behind. The first test sets locked
 * state in LockInfoManager and installs apps through AppLockTest.installLaunchable before open()
 * builds the activity, since the guide reads them while starting. Taps go through click(), which
 * idles the main looper after each one so ButterKnife's debounce lets the next tap through. In
 * mode 0 the confirm button's target depends on the is_lock setting, and in mode 1 confirm opens
 * the main screen.
 */
package com.torsavio.security.clean.ui.featureguide.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.applock.gui.AppLockTest;
import com.torsavio.security.clean.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.torsavio.security.clean.ui.applock.gui.LockMasterAct;
import com.torsavio.security.clean.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LockInfoManager;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class IntFeatureGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the activity through its full start-up with the given guide_mode, then idles the main
     * looper so work posted during start-up has run before a test reads views.
     */
    private IntFeatureGuideActivity open(int guideMode) {
        Intent intent = new Intent(app, IntFeatureGuideActivity.class).putExtra("guide_mode", guideMode);
        IntFeatureGuideActivity activity = Robolectric.buildActivity(IntFeatureGuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** ButterKnife's debouncing drops the next click until the main looper idles. */
    private void click(IntFeatureGuideActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next intent the activity started, so a test should call it only after a tap that
     * is meant to open a screen.
     */
    private String startedClass(IntFeatureGuideActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsFourLockedIconsAMoreCellAndTheCountWithoutUninstalledOnes() {
        // Seven launchable apps, of which app0 to app5 are locked and app6 is not, plus a locked
        // package that is never installed.
        for (int i = 0; i < 7; i++) {
            AppLockTest.installLaunchable("com.example.app" + i);
            LockInfoManager.getInstance().setLocked("com.example.app" + i, i < 6);
        }
        LockInfoManager.getInstance().setLocked("com.example.gone", true);

        IntFeatureGuideActivity activity = open(0);
        // The subtitle count is 6: the six installed locked apps, without the uninstalled
        // com.example.gone.
        assertEquals(app.getString(R.string.applock_guide_text_masprite, 6),
                ((TextView) activity.findViewById(R.id.tv_subtitle)).getText().toString());
        RecyclerView apps = activity.findViewById(R.id.rl_apps);
        // Five cells: four app icons, then a fifth cell, the only one whose applock_tv_more is
        // visible.
        assertEquals(5, apps.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 4, apps.getChildAt(i).findViewById(R.id.applock_tv_more).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void sureOpensTheAppLockOrItsPasswordAndCloses() {
        IntFeatureGuideActivity first = open(0);
        // With is_lock never written, confirm opens the app lock screen and finishes the guide.
        click(first, R.id.tv_sure);
        assertEquals(LockMasterAct.class.getName(), startedClass(first));
        assertTrue(first.isFinishing());

        // With is_lock stored as false, the same button opens the password screen instead, and the
        // intent carries the lock_from extra.
        SettingsStore.getInstance().putBoolean("is_lock", false);
        IntFeatureGuideActivity later = open(0);
        click(later, R.id.tv_sure);
        Intent intent = shadowOf(later).getNextStartedActivity();
        assertEquals(LockDeleteSelfPasswordAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("lock_from_lock_main_activity", intent.getStringExtra("lock_from"));
    }

    @Test
    public void modeOneOpensMainAndCloseOnlyFinishes() {
        IntFeatureGuideActivity game = open(1);
        // Mode 1 sends confirm to the main screen.
        click(game, R.id.tv_sure);
        assertEquals(MainActivity.class.getName(), startedClass(game));

        IntFeatureGuideActivity guide = open(0);
        // Close only finishes: no screen is started and is_lock stays unset, so the default false
        // is read back.
        click(guide, R.id.btn_close);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(SettingsStore.getInstance().getBoolean("is_lock", false));
    }
}
