/*
 * Robolectric tests of the settings list and the screens it leads to. Row 0 is expected to be the
 * lock-delay row. Its summary shows the stored delay, and its click opens a choice dialog that
 * saves under "lock_apart_title". Row 1 opens AboutActivity. The about screen shows the version
 * and an agreement dialog with only a positive button. It also has a privacy link whose activity
 * loads a packaged HTML page.
 */
package com.torsavio.security.clean.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * measure(0, 0) passes an unspecified spec, and layout pins the list at 1080 by 1920.
     * findViewHolderForAdapterPosition only finds laid-out rows and returns null otherwise, which
     * would throw on the next step. Each call lays the list out again, so later calls see the
     * current row.
     */
    private static View row(SettingsActivity activity, int position) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void lockDelayRowShowsTheStoredDelayWithoutArrowAndAboutRowOpensAbout() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View row = row(activity, 0);
        // Nothing is stored for the delay yet, so the summary is expected to show the right-now
        // string.
        assertEquals(app.getString(R.string.settings_lock_delay_right_now), ((TextView) row.findViewById(R.id.settings_pref_summary)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.settings_pref_arrow).getVisibility());

        row.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks list position 1, the second choice, with a null view. The test expects that
        // choice to be 30 seconds.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("30 Seconds", SettingsStore.getInstance().getString("lock_apart_title", null));
        // The row is fetched again because the earlier view may no longer be bound to position 0.
        assertEquals("30 Seconds", ((TextView) row(activity, 0).findViewById(R.id.settings_pref_summary)).getText().toString());

        row(activity, 1).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAgreementAndPrivacyPage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.3", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.tv_user_agreement).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.agreement_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // This passes for any visibility other than VISIBLE, so both GONE and INVISIBLE satisfy
        // it.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        about.findViewById(R.id.tv_privacy_policy).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(UserPrivacyActivity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent gives the privacy activity the same extras the about
        // screen sent.
        UserPrivacyActivity privacy = Robolectric.buildActivity(UserPrivacyActivity.class, next).setup().get();
        String url = shadowOf((WebView) privacy.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The URL is checked only by its suffix. The next line confirms that the asset file itself
        // exists.
        assertTrue(url, url.endsWith("android_asset/user-policy.html"));
        assertNotNull(app.getAssets().open("user-policy.html"));
    }
}
