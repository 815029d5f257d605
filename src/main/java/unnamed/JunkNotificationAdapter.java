/*
 * Lists notifications from a private copy of the list it is given. setNotifications replaces the
 * whole copy and redraws; removeNotification drops one row with an animation; getNotification lets
 * callers map a row position back to its item. Each bind looks up the app icon through the package
 * manager.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationInfo;
import com.torsavio.security.clean.ui.notificationcleaner.notificationclean.JunkNotificationViewHolder;

import java.util.ArrayList;
import java.util.List;

/** The notification cleaner's list: one row per stored notification (app icon, title, text, time). */
public class JunkNotificationAdapter extends RecyclerView.Adapter<JunkNotificationViewHolder> {

    private final Activity activity;
    private final List<NotificationInfo> notifications = new ArrayList<>();

    public JunkNotificationAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the rows; a null list
     * makes addAll throw.
     */
    public void setNotifications(List<NotificationInfo> list) {
        notifications.clear();
        notifications.addAll(list);
        notifyDataSetChanged();
    }

    /** The row's notification, or null when position is not a row (e.g. NO_POSITION). */
    public NotificationInfo getNotification(int position) {
        if (position < 0 || position >= notifications.size()) {
            return null;
        }
        return notifications.get(position);
    }

    public void removeNotification(NotificationInfo info) {
        // indexOf matches by equals. An item not in the list is ignored, and only the first match
        // is removed.
        int position = notifications.indexOf(info);
        if (position >= 0) {
            notifications.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public JunkNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JunkNotificationViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.notification_junk_item, parent, false));
    }

    @Override
    public void onBindViewHolder(JunkNotificationViewHolder holder, int position) {
        NotificationInfo info = notifications.get(position);
        PackageManager pm = activity.getPackageManager();
        // An app that is no longer installed has no icon, so the default activity icon is shown
        // instead.
        try {
            holder.mNotificationIcon.setImageDrawable(pm.getApplicationIcon(info.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.mNotificationIcon.setImageDrawable(pm.getDefaultActivityIcon());
        }
        holder.mTitleView.setText(info.getTitle());
        holder.mContentView.setText(info.getText());
        // The time is read as epoch milliseconds and shown relative to now, such as "5 minutes
        // ago".
        holder.mNotificationTime.setText(DateUtils.getRelativeTimeSpanString(activity, info.getTime()));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
