/*
 * Robolectric tests of the scan white-list screen. Each package name stored comma-separated under
 * "scan_white_list" is expected to show as one row. A drag across a row to the list's right edge
 * removes that name and sets "scan_white_list_changed", and an empty store shows the empty-text
 * view. open() and touch() both drain the paused main looper after acting, so posted list loading,
 * swipe handling and animations run before any assertion.
 */
package com.torsavio.security.clean.ui.scan.scanwhitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.scan.rtp.RealTimeProtectionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ScanWhiteListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setupActivity drives the activity to resumed and visible. The idle afterwards runs work the
     * activity posted, such as filling the list, so the rows exist when the test counts them.
     */
    private ScanWhiteListActivity open() {
        ScanWhiteListActivity activity = Robolectric.setupActivity(ScanWhiteListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Down time and event time both take the current clock. The 20 ms idleFor also advances that
     * clock, so successive events are 20 ms apart and the drag has a measurable speed.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void listsTheWhiteListAndASwipeRemovesOne() throws Exception {
        RealTimeProtectionTest.install(app, "com.a", "App A", "a");
        SettingsStore.getInstance().putString("scan_white_list", "com.a,com.b");
        ScanWhiteListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("App A", ((TextView) list.getChildAt(0).findViewById(R.id.scan_tv_app_name)).getText().toString());
        // com.b was never installed, so its row is expected to fall back to the bare package name,
        // while com.a shows its installed label.
        assertEquals("com.b", ((TextView) list.getChildAt(1).findViewById(R.id.scan_tv_app_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.scan_tv_white_list_empty).getVisibility());

        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        // Moves start at x 30 and step by 20 up to the list width. With a width of 320, for
        // example, that is 15 moves ending at 310, and then the up event lands at 320.
        for (int x = 30; x <= list.getWidth(); x += 20) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, list.getWidth(), y);
        // Two seconds of looper time lets any animation and delayed work started by the swipe
        // finish before the store is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("com.b", SettingsStore.getInstance().getString("scan_white_list", null));
        assertTrue(SettingsStore.getInstance().getBoolean("scan_white_list_changed", false));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyWhiteListShowsTheEmptyText() {
        ScanWhiteListActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_tv_white_list_empty).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
    }
}
