package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torsavio.security.clean.R;

/**
 * From API 29 an app in the background may not start activities; there the lock screen is
 * brought up by a notification with a full-screen intent, cancelled once the screen shows.
 */
public class LockScreenLauncher {

    private static final String CHANNEL_ID = "charge_lock";
    private static final int NOTIFICATION_ID = 2578;

    public static boolean needsNotification(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Posts the full-screen-intent notification for the lock screen that intent starts. */
    public static void launchWithNotification(Context context, PendingIntent pendingIntent, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.charge_lock_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        LogUtils.d("LockScreenLauncher", "full-screen intent for " + intent.getComponent());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.charge_lock_channel))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void onLockScreenShown(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
