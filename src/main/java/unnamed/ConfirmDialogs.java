/*
 * Shows a two-button confirmation; each public method passes its own title and message strings to
 * show.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.torsavio.security.clean.R;

/** Asks before the vault deletes or unhides files; the action runs only on OK. */
public class ConfirmDialogs {

    public static void showDeleteDialog(Context context, Runnable onConfirm) {
        show(context, R.string.safe_photo_delete_title, R.string.safe_photo_delete_message, onConfirm);
    }

    public static void showUnhideDialog(Context context, Runnable onConfirm) {
        show(context, R.string.safe_photo_unhide_title, R.string.safe_photo_unhide_message, onConfirm);
    }

    /**
     * onConfirm runs only from the OK button. Cancel has no listener and just dismisses the
     * dialog, as does tapping outside it, so the action is skipped. onConfirm must not be null, or
     * OK will throw.
     */
    private static void show(Context context, int title, int message, final Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
