package unnamed;

import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationInfo;

import java.util.List;

/** The notification cleaner screen and its presenter. */
public interface NotificationCleanContract {

    interface CleanerView {
        void showNotificationGuide();

        void showNotifications(List<NotificationInfo> notificationInfos);

        void setCleanButtonVisible(boolean show);

        NotificationInfo getNotification(int position);

        void removeNotification(NotificationInfo notificationInfo);
    }

    interface CleanerPresenter {
        void attachView(CleanerView view);

        /** Without notification access opens the guide (once); else shows the stored ones. */
        void loadNotifications();

        void cleanAll();

        void onItemSwiped(int position);
    }
}
