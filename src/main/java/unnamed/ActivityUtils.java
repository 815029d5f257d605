/*
 * Checks whether an activity can still take UI work; isAlive also counts null as not alive.
 */
package unnamed;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !isFinishingOrDestroyed(activity);
    }
}
