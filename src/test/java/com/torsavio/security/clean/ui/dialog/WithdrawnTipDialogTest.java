/*
 * Checks that the dialog shows on a plain Robolectric activity and that its OK button dismisses
 * it, then idles the main looper so that later tests can click again.
 */
package com.torsavio.security.clean.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torsavio.security.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawnTipDialogTest {

    @Test
    public void showsItsLayoutAndOkDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawnTipDialog dialog = new WithdrawnTipDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        // The click on btn_ok is the only step between the two checks, so the dismissal comes from
        // that button.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
    }
}
