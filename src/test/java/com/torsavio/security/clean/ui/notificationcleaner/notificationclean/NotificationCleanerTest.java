/*
 * Covers the notification cleaner end to end: the listener service that removes and stores
 * incoming notifications, the cleaner screen that lists, swipes and clears them, and the settings
 * screen with its on switch and per-app white list. SettingsStore holds the on flag.
 * NotificationCleanerDbHelper holds stored notifications and white-listed packages, and tests seed
 * and read it through short-lived helpers. Listener access is granted by writing the secure
 * setting directly; without it, the cleaner screen forwards to the guide.
 */
package com.torsavio.security.clean.ui.notificationcleaner.notificationclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.NotificationCleanerDbHelper;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationInfo;
import com.torsavio.security.clean.service.NotificationCleanService;
import com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingViewHolder;
import com.torsavio.security.clean.ui.permissionguide.NotificationGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void grantAccess() {
        // Registers the app's listener as enabled, in the package/class form the secure setting
        // uses.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationCleanService.class.getName());
    }

    /**
     * Opens a fresh helper for each read and closes it, so the list reflects what the code under
     * test has written.
     */
    private List<NotificationInfo> stored() {
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(app)) {
            return db.getNotifications();
        }
    }

    /** Posts a notification from pkg to the app's listener; returns how many stay active. */
    private int post(String pkg, boolean cleanerOn) {
        // Each call builds a new service instance after setting the cleaner flag, which the
        // listener reads when a notification arrives.
        grantAccess();
        SettingsStore.getInstance().setNotificationCleanerEnabled(cleanerOn);
        NotificationCleanService service = Robolectric.setupService(NotificationCleanService.class);
        // Adds the notification as active under id 7, then hands that same record to
        // onNotificationPosted, as the system would.
        shadowOf(service).addActiveNotification(pkg, 7, new Notification.Builder(app, "c")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Sale").setContentText("50% off").build());
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        // A cleaned notification is cancelled, so the count drops from 1 to 0; a kept one leaves
        // 1.
        return service.getActiveNotifications().length;
    }

    @Test
    public void listenerCleansOnlyNotWhiteAppsWhileOn() {
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(app)) {
            // com.example.chat is made white before any posting.
            db.setWhite("com.example.chat", true);
        }
        // A white app, the app's own package, and any app while the cleaner is off keep their
        // notification, and none of them is stored.
        assertEquals(1, post("com.example.chat", true));
        assertEquals(1, post(app.getPackageName(), true));
        assertEquals(1, post("com.example.shop", false));
        assertTrue(stored().isEmpty());
        // Only a non-white app with the cleaner on is cancelled and saved with its package, title
        // and text.
        assertEquals(0, post("com.example.shop", true));
        NotificationInfo info = stored().get(0);
        assertEquals("com.example.shop/Sale/50% off", info.getPackageName() + "/" + info.getTitle() + "/" + info.getText());
    }

    @Test
    public void cleanerWithoutAccessOpensTheGuide() {
        NotificationCleanerActivity activity = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        // Without listener access the cleaner screen opens the notification guide.
        assertEquals(NotificationGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanerListsSwipeRemovesOneCleanRemovesAllMenuOpensSettings() {
        grantAccess();
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(app)) {
            // Times 1000 and 2000: the newer Headline row comes first, at position 0.
            db.addNotification("com.example.shop", "Sale", "50% off", 1000L);
            db.addNotification("com.example.news", "Headline", "Read more", 2000L);
        }
        NotificationCleanerActivity activity = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.mRecyclerView.getChildCount());
        JunkNotificationViewHolder row = (JunkNotificationViewHolder) activity.mRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Headline", row.mTitleView.getText().toString());
        assertEquals("Read more", row.mContentView.getText().toString());
        assertNotNull(row.mNotificationIcon.getDrawable());
        assertFalse(row.mNotificationTime.getText().toString().isEmpty());
        assertEquals(View.VISIBLE, activity.mCleanBtn.getVisibility());

        // Swiping row 0 removes it from both the list and the database, leaving only Sale.
        activity.new SwipeCallback().onSwiped(row, 0);
        assertEquals(1, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Sale", stored().get(0).getTitle());
        assertEquals(1, stored().size());

        // The clean button empties the list and the database, then hides itself.
        activity.mCleanBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mCleanBtn.getVisibility());
        assertTrue(stored().isEmpty());

        // The toolbar menu's setting item opens the cleaner settings screen.
        shadowOf(activity).clickMenuItem(R.id.notification_action_setting);
        assertEquals(NotificationCleanSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSwitchStoresStateShowsListAndTickingAnAppMakesItWhite() throws Exception {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.chat";
        // One installed package gives the settings list a row to show.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        NotificationCleanSettingActivity activity = Robolectric.buildActivity(NotificationCleanSettingActivity.class).setup().get();
        SwitchCompat swc = activity.findViewById(R.id.notification_clean_switch);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The cleaner starts off, so the switch is unchecked, the list is hidden and the status
        // shows the off text.
        assertFalse(swc.isChecked());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.notification_cleaner_off_text), ((TextView) activity.findViewById(R.id.notification_clean_status)).getText().toString());

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        swc.setChecked(true);
        assertTrue(SettingsStore.getInstance().isNotificationCleanerEnabled());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Turning the switch on posts notification 4040, whose content intent opens the cleaner
        // screen.
        assertEquals(NotificationCleanerActivity.class.getName(), shadowOf(shadowOf(nm).getNotification(4040)
                .contentIntent).getSavedIntent().getComponent().getClassName());

        // The app list fills after the screen starts, so this polls up to 100 times, sleeping 20
        // ms of real time and running 20 ms of looper time each round, until row 0 exists.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        NotificationCleanSettingViewHolder row = (NotificationCleanSettingViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("com.example.chat", row.mAppName.getText().toString());
        // The row's mSwitchCompat field is a CheckBox; ticking it marks the package white in the
        // database.
        CheckBox box = row.mSwitchCompat;
        assertFalse(box.isChecked());
        box.performClick();
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(app)) {
            assertTrue(db.isWhite("com.example.chat"));
        }

        // Switching off clears the stored flag, hides the list and removes notification 4040.
        swc.setChecked(false);
        assertFalse(SettingsStore.getInstance().isNotificationCleanerEnabled());
        assertEquals(View.GONE, list.getVisibility());
        assertNull(shadowOf(nm).getNotification(4040));
    }
}
