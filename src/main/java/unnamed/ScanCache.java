package unnamed;

import com.torsavio.security.clean.memorymodel.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/** The apps of the last boost scan, shared by the boost screens (main thread only). */
public class ScanCache {
    private static final ScanCache INSTANCE = new ScanCache();

    private final List<RunningAppInfo> apps = new ArrayList<>();

    public static ScanCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        apps.clear();
    }

    public void add(RunningAppInfo app) {
        apps.add(app);
    }

    public List<RunningAppInfo> getApps() {
        return new ArrayList<>(apps);
    }
}
