/*
 * Posts the notification cleaner's ongoing status notification. Each getInstance call builds a new
 * object that holds the application context. show creates the channel where needed, builds a tap
 * intent to NotificationCleanerActivity and posts under the fixed id, so later calls replace the
 * same notification.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;

/** The ongoing notification (id 4040) shown while the notification cleaner is on; it opens the cleaner. */
public class CleanerNotification {

    public static final int NOTIFICATION_ID = 4040;
    private static final String CHANNEL_ID = "notification_cleaner";

    private final Context context;

    private CleanerNotification(Context context) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held.
        this.context = context.getApplicationContext();
    }

    public static CleanerNotification getInstance(Context context) {
        return new CleanerNotification(context);
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0. Creating one that already exists does not change its
        // importance, so show can run again without adding a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_cleaner_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, NotificationCleanerActivity.class);
        // NEW_TASK is needed to start an activity from outside an activity; CLEAR_TOP reuses an
        // open cleaner by clearing what lies above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code, carrying the latest
        // intent; FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_cleaner_title))
                .setContentText(context.getString(R.string.notification_cleaner_running))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build());
    }
}
