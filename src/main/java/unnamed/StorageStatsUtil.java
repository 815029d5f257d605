package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

/** Storage use of an app (Android O and later; needs usage access). */
public class StorageStatsUtil {

    /** The package's StorageStats on the internal storage volume, as a one-entry list. */
    @RequiresApi(26)
    public static List<StorageStats> queryStorageStats(Context context, String packageName) throws Exception {
        StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        List<StorageStats> stats = new ArrayList<>();
        stats.add(manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()));
        return stats;
    }
}
