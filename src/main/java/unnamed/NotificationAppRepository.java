/*
 * Reads the white set from the notification cleaner database, then walks every installed
 * application and marks each as white when its package is in that set. Each call opens its own
 * database helper in try-with-resources, so the helper is closed even if the query throws.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.torsavio.security.clean.data.db.NotificationCleanerDbHelper;
import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The installed apps (this one left out) with their white state, and where that state is kept. */
public class NotificationAppRepository {

    private final Context context;

    public NotificationAppRepository(Context context) {
        this.context = context;
    }

    public List<NotificationAppInfo> getApps() {
        Set<String> white;
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(context)) {
            white = db.getWhitePackages();
        }
        List<NotificationAppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // This app's own package is skipped, so it never appears in the list.
            if (!info.packageName.equals(context.getPackageName())) {
                apps.add(new NotificationAppInfo(info.packageName, white.contains(info.packageName)));
            }
        }
        return apps;
    }

    /**
     * Writes a single package's state; the caller keeps the in-memory item in step.
     */
    public void setWhite(String packageName, boolean white) {
        try (NotificationCleanerDbHelper db = new NotificationCleanerDbHelper(context)) {
            db.setWhite(packageName, white);
        }
    }
}
