package com.torsavio.security.clean.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.torsavio.security.clean.data.db.NotificationCleanerDbHelper;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Posts a notification from pkg to the app's listener; returns the notifications left active. */
    private int post(String pkg, boolean cleanerOn) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationCleanService.class.getName());
        SettingsStore.getInstance().setNotificationCleanerEnabled(cleanerOn);
        NotificationCleanService service = Robolectric.setupService(NotificationCleanService.class);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Sale").setContentText("50% off today").build();
        shadowOf(service).addActiveNotification(pkg, 7, n);
        StatusBarNotification sbn = service.getActiveNotifications()[0];
        service.onNotificationPosted(sbn);
        return service.getActiveNotifications().length;
    }

    private List<NotificationInfo> stored() {
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(app)) {
            return db.getNotifications();
        }
    }

    @Test
    public void cleanerOnStoresAndCancelsANotWhiteAppsNotification() {
        assertEquals(0, post("com.example.shop", true));
        List<NotificationInfo> list = stored();
        assertEquals(1, list.size());
        assertEquals("com.example.shop", list.get(0).getPackageName());
        assertEquals("Sale", list.get(0).getTitle());
        assertEquals("50% off today", list.get(0).getText());
    }

    @Test
    public void whiteAppOwnAppOrCleanerOffKeepTheirNotifications() {
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(app)) {
            db.setWhite("com.example.chat", true);
        }
        assertEquals(1, post("com.example.chat", true));
        assertEquals(1, post(app.getPackageName(), true));
        assertEquals(1, post("com.example.shop", false));
        assertEquals(0, stored().size());
    }
}
