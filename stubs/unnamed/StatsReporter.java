// Stand-in for the analytics service: events are only logged.
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Events go only to the debug log under tag StatsReporter, which OGATest reads; context and extra
 * are ignored.
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event, String value, Map<String, String> extra) {
        Log.d(TAG, event + " = " + value);
    }

    public static void logEventValue(String event, String value) {
        Log.d(TAG, event + " = " + value);
    }

    public static void logNotificationGuideClick(Context context) {
        Log.d(TAG, "notification_guide_click");
    }

    public static void logNotificationSettingsShown(Context context) {
        Log.d(TAG, "notification_settings_shown");
    }

    public static void logNotificationSettingsDenied(Context context) {
        Log.d(TAG, "notification_settings_denied");
    }

    public static void logNotificationAccessGranted(Context context) {
        Log.d(TAG, "notification_access_granted");
    }
}
