package com.torsavio.security.clean.ui.notificationcleaner.notificationclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.data.db.NotificationCleanerDbHelper;
import com.torsavio.security.clean.service.NotificationCleanService;
import com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.torsavio.security.clean.ui.permissionguide.NotificationGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void grantAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationCleanService.class.getName());
    }

    private NotificationCleanerDbHelper db() {
        return new NotificationCleanerDbHelper(app);
    }

    private static void layout(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void withoutAccessOpensTheGuide() {
        NotificationCleanerActivity activity = Robolectric.setupActivity(NotificationCleanerActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listsStoredOnesSwipeRemovesOneCleanRemovesAllMenuOpensSettings() {
        grantAccess();
        try (NotificationCleanerDbHelper db = db()) {
            db.addNotification("com.example.shop", "Sale", "50% off", 1000L);
            db.addNotification("com.example.news", "Headline", "Read more", 2000L);
        }
        NotificationCleanerActivity activity = Robolectric.setupActivity(NotificationCleanerActivity.class);
        layout(activity.mRecyclerView);
        assertEquals(2, activity.mRecyclerView.getChildCount());
        JunkNotificationViewHolder row = (JunkNotificationViewHolder)
                activity.mRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Headline", row.mTitleView.getText().toString());
        assertEquals("Read more", row.mContentView.getText().toString());
        assertNotNull(row.mNotificationIcon.getDrawable());
        assertFalse(row.mNotificationTime.getText().toString().isEmpty());
        assertEquals(View.VISIBLE, activity.mCleanBtn.getVisibility());

        activity.new SwipeCallback().onSwiped(row, ItemTouchHelper.START);
        assertEquals(1, activity.mRecyclerView.getAdapter().getItemCount());
        try (NotificationCleanerDbHelper db = db()) {
            assertEquals("Sale", db.getNotifications().get(0).getTitle());
            assertEquals(1, db.getNotifications().size());
        }

        activity.mCleanBtn.performClick();
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mCleanBtn.getVisibility());
        try (NotificationCleanerDbHelper db = db()) {
            assertTrue(db.getNotifications().isEmpty());
        }

        shadowOf(activity).clickMenuItem(2131361899);
        assertEquals(NotificationCleanSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSwitchStoresStateShowsListAndTickingAnAppStoresWhite() throws Exception {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.chat";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pkg);
        NotificationCleanSettingActivity activity = Robolectric.setupActivity(NotificationCleanSettingActivity.class);
        SwitchCompat swc = activity.findViewById(2131363102);
        RecyclerView list = activity.findViewById(androidx.legacy.preference.R.id.recycler_view);
        TextView status = activity.findViewById(2131363094);
        assertFalse(swc.isChecked());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(2131886389), status.getText().toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        swc.setChecked(true);
        assertTrue(SettingsStore.getInstance().isNotificationCleanerEnabled());
        assertEquals(View.VISIBLE, list.getVisibility());
        Notification shown = shadowOf(nm).getNotification(4040);
        assertEquals(NotificationCleanerActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout(list);
        CheckBox box = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("com.example.chat".equals(((TextView) row.findViewById(2131361962)).getText().toString())) {
                box = row.findViewById(2131363461);
            }
        }
        assertFalse(box.isChecked());
        box.performClick();
        try (NotificationCleanerDbHelper db = db()) {
            assertTrue(db.isWhite("com.example.chat"));
        }

        swc.setChecked(false);
        assertFalse(SettingsStore.getInstance().isNotificationCleanerEnabled());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(null, shadowOf(nm).getNotification(4040));
    }
}
