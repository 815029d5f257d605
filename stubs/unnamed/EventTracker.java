// Stand-in for the analytics service: events are only logged.
package unnamed;

import android.content.Context;
import android.util.Log;

public class EventTracker {
    public static void track(Context context, String event) {
        Log.d("EventTracker", event);
    }

    public static void trackShakeBoostLaunch(Context context) {
        Log.d("EventTracker", "shake_boost_launch");
    }
}
