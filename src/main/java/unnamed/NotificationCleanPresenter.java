/*
 * Reads the stored notifications from the database and hands them to the attached view. It keeps a
 * count of them so the clean button shows only while some remain. A swipe deletes one row in the
 * database and in the view; cleanAll deletes them all and empties the view. attachView must run
 * before any other call, since each one uses the view.
 */
package unnamed;

import android.content.Context;

import com.torsavio.security.clean.data.db.NotificationCleanerDbHelper;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/** Loads, removes and cleans the junk notifications the listener stored. */
public class NotificationCleanPresenter implements NotificationCleanContract.CleanerPresenter {

    private final Context context;
    private NotificationCleanContract.CleanerView view;
    /**
     * Stays true for the life of this presenter, so a new presenter would open the guide again.
     */
    private boolean guideShown;
    /**
     * Number of notifications the view holds, set on load and lowered per swipe. For example, 3
     * loaded and one swiped gives 2, and the button stays shown.
     */
    private int count;

    public NotificationCleanPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(NotificationCleanContract.CleanerView view) {
        this.view = view;
    }

    @Override
    public void loadNotifications() {
        // The guide opens once; coming back from it without access shows the list, so the user
        // is not sent to the guide again on every resume.
        if (!PermissionUtils.hasNotificationAccess(context) && !guideShown) {
            guideShown = true;
            view.showNotificationGuide();
            return;
        }
        List<NotificationInfo> list;
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(context)) {
            list = db.getNotifications();
        }
        count = list.size();
        view.showNotifications(list);
        view.setCleanButtonVisible(count > 0);
    }

    @Override
    public void cleanAll() {
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(context)) {
            db.deleteAllNotifications();
        }
        count = 0;
        view.showNotifications(new ArrayList<>());
        view.setCleanButtonVisible(false);
    }

    @Override
    public void onItemSwiped(int position) {
        NotificationInfo info = view.getNotification(position);
        // A position the view cannot resolve returns before anything is deleted, so the count is
        // not lowered.
        if (info == null) {
            return;
        }
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(context)) {
            db.deleteNotification(info.getId());
        }
        view.removeNotification(info);
        count--;
        view.setCleanButtonVisible(count > 0);
    }
}
