package unnamed;

import android.app.Activity;

import com.torsavio.security.clean.ui.chargelock.ChargeLockActivity;

/** The screen saver: the charging lock screen (ChargeLockActivity), switched in ChargeSettings. */
public class ScreenSaverManager {

    private static ScreenSaverManager instance;

    public static synchronized ScreenSaverManager getInstance() {
        if (instance == null) {
            instance = new ScreenSaverManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return ChargeSettings.getInstance().isScreenLockEnabled();
    }

    /** Turns the screen saver on; unless silent, shows it right away. */
    public void open(Activity activity, boolean silent) {
        ChargeSettings.getInstance().setScreenLockEnabled(true);
        if (!silent) {
            ChargeLockActivity.startDelayed(activity, 0);
        }
    }
}
