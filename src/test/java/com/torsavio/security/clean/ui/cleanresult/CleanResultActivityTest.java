/*
 * Robolectric tests for the clean result screen, which takes its title and text from the
 * "extra_clean_mode" and "extra_junk_clean_info" extras. launch opens the screen and uses
 * BoostActivityTest.waitFor until the close button is visible, because the text appears only after
 * a timer on another thread. assertShows compares the action-bar title and the result text for one
 * mode. The second test checks that closing goes through the interstitial ad request before
 * finishing.
 */
package com.torsavio.security.clean.ui.cleanresult;

import static com.torsavio.security.clean.ui.boost.BoostActivityTest.waitFor;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torsavio.security.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CleanResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the result screen and lets the check-mark animation end. */
    private CleanResultActivity launch(int mode, String info) throws InterruptedException {
        Intent intent = new Intent(app, CleanResultActivity.class).putExtra("extra_clean_mode", mode)
                .putExtra("extra_junk_clean_info", info);
        CleanResultActivity activity = Robolectric.buildActivity(CleanResultActivity.class, intent).setup().get();
        // the text shows after a 10 ms Rx timer, which runs on its own thread
        waitFor(() -> activity.findViewById(R.id.btn_close).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_result_text).getVisibility());
        return activity;
    }

    private void assertShows(int mode, String info, int title, String text) throws InterruptedException {
        CleanResultActivity activity = launch(mode, info);
        assertEquals(app.getString(title), activity.getSupportActionBar().getTitle());
        assertEquals(text, ((TextView) activity.findViewById(R.id.clean_result_text)).getText().toString());
    }

    @Test
    public void afterTheAnimationShowsEachModesTitleAndText() throws Exception {
        // Modes worked through: 0 prefixes the info with freed_prefix, and 1 to 4 show the info as
        // given. 5 with empty info shows the optimized text. 9 falls back to the junk files title
        // with empty text.
        assertShows(0, "12 MB", R.string.junk_files_title, app.getString(R.string.freed_prefix) + " 12 MB");
        assertShows(1, "x", R.string.boost_title, "x");
        assertShows(2, "x", R.string.cpu_cooler_title, "x");
        assertShows(3, "x", R.string.battery_saver_title, "x");
        assertShows(4, "x", R.string.auto_start_title, "x");
        assertShows(5, "", R.string.web_clean_title, app.getString(R.string.optimized_text));
        assertShows(9, "x", R.string.junk_files_title, "");
    }

    @Test
    public void closeAndBackGoThroughTheInterstitialAndFinish() throws Exception {
        ShadowLog.clear();
        CleanResultActivity activity = launch(1, "done");
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        // The close click logs a message starting "show interstitial" under the AdLoader tag, and
        // the screen finishes.
        assertTrue(ShadowLog.getLogsForTag("AdLoader").stream().anyMatch(l -> l.msg.startsWith("show interstitial")));

        activity = launch(2, "done");
        // Back finishes the screen as well.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
