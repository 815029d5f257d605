/*
 * Robolectric checks of both guide window activities, each started with the same message extra.
 * The message text is shown, and the switch starts off and turns on once the icon's slide has run.
 * The window finishes by itself within three seconds or at once on a tap of close. start() leaves
 * each activity resumed but not yet drawn, so the slide only begins when visible() is called.
 */
package com.torsavio.security.clean.ui.permissionguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.applock.gui.AppUsgGuideWinAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Both guide windows (the permission guides' one and the app lock's twin) share layout activity_app_usg_guide_window. */
@RunWith(RobolectricTestRunner.class)
public class AppUsgGuideWindowActivityTest {

    /**
     * Goes through create, start and resume but stops short of visible(), so nothing has been
     * drawn yet and the slide animation has not started.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("msg_guide_window_show", "Find Torsavio Security");
        // The shared helper below reads the same "Find Torsavio Security" string back from the
        // text view.
        return Robolectric.buildActivity(cls, intent).create().start().resume();
    }

    /**
     * Moves the paused main looper's clock forward by ms, running every message posted with a
     * delay that falls due in that span.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void showsMessageSwitchesOnAfterSlideAndClosesAfter3s(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        assertEquals("Find Torsavio Security", ((TextView) activity.findViewById(R.id.usg_guide_window_text)).getText().toString());
        Switch toggle = activity.findViewById(R.id.usg_guide_window_switch);
        View icon = activity.findViewById(R.id.usg_guide_window_icon);
        assertFalse(toggle.isChecked());
        // the first draw starts the 1 s slide; showing the window runs its frames to the end
        controller.visible();
        // The slide leaves the icon shifted right by a quarter of its measured height, using
        // integer division: a 90 px icon ends at 22, not 22.5.
        assertEquals(icon.getMeasuredHeight() / 4, icon.getTranslationX(), 0.01);
        assertTrue(toggle.isChecked());
        assertFalse(activity.isFinishing());
        // The window is still open right after the slide, so only this three-second wait can be
        // what finishes it.
        idle(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideWindowShowsMessageSwitchesOnAndClosesAfter3s() {
        showsMessageSwitchesOnAfterSlideAndClosesAfter3s(start(AppUsgGuideWindowActivity.class));
        showsMessageSwitchesOnAfterSlideAndClosesAfter3s(start(AppUsgGuideWinAct.class));
    }

    @Test
    public void tapOnCloseClosesEitherWindow() {
        // Each class gets a freshly started, drawn activity, so closing the first has no effect on
        // the second.
        for (Class<? extends Activity> cls : java.util.List.of(AppUsgGuideWindowActivity.class, AppUsgGuideWinAct.class)) {
            Activity activity = start(cls).visible().get();
            activity.findViewById(R.id.usg_guide_window_close).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
