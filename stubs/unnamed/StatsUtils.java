// Stand-in for the analytics service: events are only logged.
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Each call only writes its event name, or event = value, to the debug log under tag StatsUtils;
 * contexts are ignored.
 */
public class StatsUtils {
    private static final String TAG = "StatsUtils";

    public static void logEvent(String event, String value) {
        Log.d(TAG, event + " = " + value);
    }

    public static void logJunkAllowClick(Context context) {
        Log.d(TAG, "junk_allow_click");
    }

    public static void logJunkPermissionGranted(Context context) {
        Log.d(TAG, "junk_permission_granted");
    }

    public static void logUsageSettingsOpened(Context context) {
        Log.d(TAG, "usage_settings_opened");
    }

    public static void logUsageSettingsUnavailable(Context context) {
        Log.d(TAG, "usage_settings_unavailable");
    }

    public static void logNotificationAllowClick(Context context) {
        Log.d(TAG, "notification_allow_click");
    }

    public static void logNotificationPermissionGranted(Context context) {
        Log.d(TAG, "notification_permission_granted");
    }

    public static void logNotificationSettingsOpen(Context context) {
        Log.d(TAG, "notification_settings_open");
    }

    public static void logNotificationSettingsUnavailable(Context context) {
        Log.d(TAG, "notification_settings_unavailable");
    }
}
