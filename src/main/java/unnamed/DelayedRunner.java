package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs a task once on the main thread after a delay. */
public class DelayedRunner {

    public static void runDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
