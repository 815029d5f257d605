// Stand-in for the analytics service: events are only logged.
package unnamed;

import android.content.Context;
import android.util.Log;

public class AnalyticsUtils {
    public static void logEvent(Context context, String event) {
        Log.d("AnalyticsUtils", event);
    }
}
