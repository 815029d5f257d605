/*
 * Static checks on what the system allows this app. Usage access is checked through AppOps for its
 * own uid, notification access through the secure setting of enabled listeners. It also tests
 * whether any activity answers a given intent.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

public class PermissionUtils {

    /** Whether this app may read usage stats (the usage-access setting). */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Whether this app's notification listener is enabled in the settings. */
    public static boolean hasNotificationAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // The setting lists components as "package/class", so matching "package/" finds any
        // listener of this app; a missing setting counts as no access.
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
