/*
 * Runs as a started foreground service that posts its notification on each start and asks to be
 * restarted after being killed. buildNotification is shared with StayService, which posts its own
 * notification under a different channel and id.
 */
package com.torsavio.security.clean.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.torsavio.security.clean.R;

/** Keeps the app's process alive as a foreground service with its own notification channel. */
public class KeepAliveService extends Service {

    private static final String CHANNEL_ID = "keep_alive";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification(this, CHANNEL_ID, getString(R.string.keep_alive_channel)));
        // START_STICKY asks the system to recreate the service after killing it, possibly calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    /** A quiet ongoing notification on the given channel, which is created when missing. */
    static Notification buildNotification(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Creating a channel that already exists does not fail, so this can run on every call;
            // IMPORTANCE_MIN keeps the ongoing notification as unobtrusive as the system allows.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(channelName)
                .setOngoing(true)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
