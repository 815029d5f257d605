/*
 * Sets the lock screen activity's window to show over the keyguard, keep the screen on and cover
 * the status bar. Flags cover older releases, and setShowWhenLocked covers Android 8.1 and later.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Window setup for the lock screen: full screen, over the keyguard, screen kept on. */
public class WindowUtils {

    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From API 27 the activity-level call is the platform's way to show over the lock
            // screen; the window flag stays set for older releases.
            activity.setShowWhenLocked(true);
        }
        // The layout flags let content draw under the status bar, and SYSTEM_UI_FLAG_FULLSCREEN
        // hides it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
