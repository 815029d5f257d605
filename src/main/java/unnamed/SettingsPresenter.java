/*
 * Backs the settings tab's night mode switch and its app-lock entry. The night mode flag lives in
 * SettingsStore under one key; loadState reads it, and handleNightModeClick flips and stores it,
 * and both pass the new value to the attached view and to AppCompatDelegate. The view is held only
 * between attachView and detachView, so every view call is guarded against null.
 * handleAppLockClick picks the activity to open from the stored "is_lock" flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.torsavio.security.clean.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.torsavio.security.clean.ui.applock.gui.LockMasterAct;

/** The settings tab's night mode and app-lock entry. */
public class SettingsPresenter implements SettingsContract.Presenter {

    private static final String KEY_NIGHT_MODE = "night_mode";

    /**
     * Null before attachView and after detachView; set and cleared only by those two methods.
     */
    private SettingsContract.SettingsView view;

    @Override
    public void attachView(SettingsContract.SettingsView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** Applies the stored night mode and tells the view whether it is on. */
    @Override
    public void loadState(Context context) {
        boolean night = SettingsStore.getInstance().getBoolean(KEY_NIGHT_MODE, false);
        // Only switches night mode on; a stored false leaves the current default night mode as it
        // is.
        if (night) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        if (view != null) {
            view.updateSelectedState(night);
        }
    }

    @Override
    public void handleNightModeClick(Activity activity) {
        // Reads with the same false default as loadState, so the first click on a fresh install
        // stores true.
        boolean night = !SettingsStore.getInstance().getBoolean(KEY_NIGHT_MODE, false);
        SettingsStore.getInstance().putBoolean(KEY_NIGHT_MODE, night);
        if (view != null) {
            view.updateSelectedState(night);
        }
        // Called after the new value is stored, so an activity that AppCompat recreates for the
        // new mode reads the new value in loadState.
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** "is_lock" true (the default): no password yet, so LockMasterAct sets one. */
    @Override
    public void handleAppLockClick(Activity activity) {
        Intent intent;
        if (SettingsStore.getInstance().getBoolean("is_lock", true)) {
            intent = new Intent(activity, LockMasterAct.class);
        } else {
            // This branch adds two string extras: the package name to unlock and the tag of where
            // the request came from.
            intent = new Intent(activity, LockDeleteSelfPasswordAct.class);
            intent.putExtra("lock_package_name", "com.example.cleaner.booster.earn.money.android");
            intent.putExtra("lock_from", "lock_from_lock_main_activity");
        }
        activity.startActivity(intent);
    }
}
