package unnamed;

import com.torsavio.security.clean.memorymodel.RunningAppInfo;

/** What BoostManager reports during a scan, on the main thread. */
public interface BoostScanListener {
    /** One running app found. */
    void onAppScanned(RunningAppInfo app);

    /** Apps found so far and their memory (KB). */
    void onProgressChanged(int numberApps, int size);

    void onScanComplete();

    /** Reported after each scan: the listener may now clean what it found. */
    void onCleanRequested();
}
