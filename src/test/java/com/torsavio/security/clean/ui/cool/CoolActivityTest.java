/*
 * Robolectric tests for the CPU cooler screen. They use launch, waitFor and destroyStarted from
 * BoostActivityTest, so every started screen is torn down after each test. Colors records the
 * colour of every CoolingDownEvent posted on the default EventBus, giving the sequence the
 * cool-down runs through.
 */
package com.torsavio.security.clean.ui.cool;

import static com.torsavio.security.clean.ui.boost.BoostActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.torsavio.security.clean.R;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.util.*;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class CoolActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    public static class Colors {
        public final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(CoolingDownEvent e) {
            seen.add(e.color);
        }
    }

    @After
    public void destroy() {
        destroyStarted();
    }

    @Test
    public void coolsDownWithColouredToolbarAndEndsInTheResult() throws Exception {
        Colors colors = new Colors();
        // Registered before launch so that the first, hot colour is not missed.
        EventBus.getDefault().register(colors);
        CoolActivity activity = launch(CoolActivity.class, new Intent(app, CoolActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        // Unregistered at once, because the default EventBus is shared with later tests.
        EventBus.getDefault().unregister(colors);

        int cool = ContextCompat.getColor(app, R.color.item_desc_memory_optimized);
        // The colours run from the hot colour to the cool one, and the toolbar background ends on
        // the cool colour.
        assertEquals(ContextCompat.getColor(app, R.color.boost_cpu_hot), (int) colors.seen.get(0));
        assertEquals(cool, (int) colors.seen.get(colors.seen.size() - 1));
        assertEquals(cool, ((ColorDrawable) activity.findViewById(R.id.layout_toolbar).getBackground()).getColor());
        // Right after a cool-down it is no longer offered. The result screen is started for
        // request 5 in clean mode 2.
        assertFalse(SettingsStore.getInstance().isCoolDownAvailable());
        ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
        assertEquals(5, result.requestCode);
        assertEquals(2, result.intent.getIntExtra("extra_clean_mode", -1));
    }

    @Test
    public void rightAfterACoolDownItGoesStraightToTheResult() {
        // A cool-down already marked as used skips the animation and forwards at once with the
        // cooler text. The lowercase "notif_alert" entry point still sets is_notif_alert.
        SettingsStore.getInstance().markCoolDownUsed();
        CoolActivity activity = launch(CoolActivity.class, new Intent(app, CoolActivity.class).putExtra("entry_point", "notif_alert"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("extra_clean_mode", -1));
        assertTrue(next.getBooleanExtra("is_notif_alert", false));
        assertEquals(app.getString(R.string.item_cpu_cooler), next.getStringExtra("extra_junk_clean_info"));
        assertTrue(activity.isFinishing());
    }
}
