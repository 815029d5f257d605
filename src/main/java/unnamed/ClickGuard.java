package unnamed;

import android.app.Activity;
import android.os.SystemClock;

/** Tells a repeated tap on the same screen within half a second from a real one. */
public class ClickGuard {

    private static final long MIN_INTERVAL = 500;

    private static String lastScreen;
    private static long lastTime;

    public static boolean isFastClick(Activity activity) {
        String screen = activity.getClass().getName();
        long now = SystemClock.elapsedRealtime();
        boolean fast = screen.equals(lastScreen) && now - lastTime < MIN_INTERVAL;
        lastScreen = screen;
        lastTime = now;
        return fast;
    }
}
