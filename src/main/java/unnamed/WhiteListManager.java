package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The packages the virus scan skips, kept in SettingsStore as one comma-separated string. */
public class WhiteListManager {

    private static final String KEY_PACKAGES = "scan_white_list";
    private static final String KEY_CHANGED = "scan_white_list_changed";

    public static List<String> getPackages() {
        String packages = SettingsStore.getInstance().getString(KEY_PACKAGES, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(packages)) {
            list.addAll(Arrays.asList(packages.split(",")));
        }
        return list;
    }

    public static void remove(String packageName) {
        List<String> packages = getPackages();
        packages.remove(packageName);
        SettingsStore.getInstance().putString(KEY_PACKAGES, TextUtils.join(",", packages));
    }

    /** Marks the white list as changed since the last scan, so the next one takes it in. */
    public static void setChanged(Context context, boolean changed) {
        SettingsStore.getInstance().putBoolean(KEY_CHANGED, changed);
    }
}
