/*
 * Shows one row per NotificationAppInfo, with the app's icon and label from the package manager
 * and a switch for its white state. Turning a switch updates the item in memory and writes the
 * state through a NotificationAppRepository built from the same context. That keeps the shown list
 * and the stored state alike without reloading.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationAppInfo;
import com.torsavio.security.clean.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingViewHolder;

import java.util.ArrayList;
import java.util.List;

/** The cleaner setting list: one row per app; ticking its box makes it white (never cleaned). */
public class NotificationAppAdapter extends RecyclerView.Adapter<NotificationCleanSettingViewHolder> {

    private final Context context;
    private final NotificationAppRepository repository;
    /**
     * setApps copies the entries into this list, so later changes to the caller's list do not
     * reach the adapter; the items themselves are shared.
     */
    private final List<NotificationAppInfo> apps = new ArrayList<>();

    public NotificationAppAdapter(Context context) {
        this.context = context;
        this.repository = new NotificationAppRepository(context);
    }

    public void setApps(List<NotificationAppInfo> list) {
        apps.clear();
        apps.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public NotificationCleanSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationCleanSettingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.notification_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationCleanSettingViewHolder holder, int position) {
        NotificationAppInfo app = apps.get(position);
        PackageManager pm = context.getPackageManager();
        holder.mAppIcon.setImageDrawable(pm.getApplicationIcon(app.getAppInfo()));
        holder.mAppName.setText(pm.getApplicationLabel(app.getAppInfo()));
        // The old listener is dropped before the state is set, so binding a row stores nothing.
        holder.mSwitchCompat.setOnCheckedChangeListener(null);
        holder.mSwitchCompat.setChecked(app.isWhite());
        // The lambda holds this bind's app, so a recycled holder writes to the app it shows now,
        // not to one bound earlier. Each toggle opens the database once to store the new state.
        holder.mSwitchCompat.setOnCheckedChangeListener((box, checked) -> {
            app.setWhite(checked);
            repository.setWhite(app.getPackageName(), checked);
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
