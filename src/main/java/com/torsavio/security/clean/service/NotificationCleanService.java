package com.torsavio.security.clean.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.torsavio.security.clean.data.db.NotificationCleanerDbHelper;

import unnamed.SettingsStore;

/**
 * The app's notification listener (the access the notification guides ask for). While the
 * cleaner is on, a notification from an app that is not white is stored and cancelled. The app's
 * own notifications and ongoing ones are left alone.
 */
public class NotificationCleanService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!SettingsStore.getInstance().isNotificationCleanerEnabled()) {
            return;
        }
        String packageName = sbn.getPackageName();
        if (getPackageName().equals(packageName) || !sbn.isClearable()) {
            return;
        }
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(this)) {
            if (db.isWhite(packageName)) {
                return;
            }
            Bundle extras = sbn.getNotification().extras;
            db.addNotification(packageName, text(extras, Notification.EXTRA_TITLE),
                    text(extras, Notification.EXTRA_TEXT), sbn.getPostTime());
        }
        cancelNotification(sbn.getKey());
    }

    private static String text(Bundle extras, String key) {
        CharSequence value = extras == null ? null : extras.getCharSequence(key);
        return value == null ? "" : value.toString();
    }
}
