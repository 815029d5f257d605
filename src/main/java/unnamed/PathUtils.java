package unnamed;

import android.text.TextUtils;

public class PathUtils {

    /** The last part of a folder path: "/storage/emulated/0/DCIM/Camera" gives "Camera". */
    public static String getFolderName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String trimmed = path;
        while (trimmed.length() > 1 && trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }
}
