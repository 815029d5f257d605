/*
 * A singleton that keeps the agreement flag in SettingsStore and shows the agreement dialog, the
 * agreement text and the privacy screen. The agreement dialog cannot be cancelled, so the user
 * must tap one of its two buttons. Only Agree stores the flag, before calling onAgree; Disagree
 * calls onDisagree and leaves isAgreed false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.settings.UserPrivacyActivity;

/** The user agreement: asked for on the first launch, stored once agreed. */
public class AgreementManager {

    private static final String KEY_AGREED = "agreement_agreed";

    private static AgreementManager instance;

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    private AgreementManager() {
    }

    public static synchronized AgreementManager getInstance(Context context) {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    public boolean isAgreed() {
        // Defaults to false, so until Agree has been tapped the agreement counts as not given.
        return SettingsStore.getInstance().getBoolean(KEY_AGREED, false);
    }

    public void showAgreementDialog(Activity activity, Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_text)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    // Stored before the callback, so code run from onAgree already sees isAgreed
                    // true.
                    SettingsStore.getInstance().putBoolean(KEY_AGREED, true);
                    callback.onAgree();
                })
                .setNegativeButton(R.string.disagree, (dialog, which) -> callback.onDisagree())
                .show();
    }

    /** The agreement text again, to read: OK only. */
    public void showUserAgreement(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_text)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    /**
     * The privacy policy is its own screen, not a dialog.
     */
    public void showPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(activity, UserPrivacyActivity.class));
    }
}
