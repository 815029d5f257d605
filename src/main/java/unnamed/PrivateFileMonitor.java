package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Keeps the vault tidy: unhiding or deleting a file leaves the folders that mirrored its original
 * path behind in the vault; each time the vault opens, the empty ones are removed.
 */
public class PrivateFileMonitor {

    public static void init(Context context) {
        File root = PrivateFileManager.vaultRoot(context);
        File[] types = root.listFiles();
        if (types == null) {
            return;
        }
        for (File type : types) {
            File[] children = type.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                removeEmptyFolders(child);
            }
        }
    }

    /** Removes dir if it holds no file, after its empty subfolders; true when it was removed. */
    private static boolean removeEmptyFolders(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean empty = true;
        for (File child : children) {
            if (!removeEmptyFolders(child)) {
                empty = false;
            }
        }
        return empty && dir.delete();
    }
}
