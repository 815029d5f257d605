/*
 * Builds the app lock's list by asking the package manager for every activity that answers the
 * launcher intent, reducing those to package names, and pairing each name with its lock state from
 * isLocked. Lock states are plain booleans in SettingsStore under "app_locked_" followed by the
 * package name, so isLocked and setLocked must keep using the same key form.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.torsavio.security.clean.SecurityApp;
import com.torsavio.security.clean.ui.applock.databases.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app lock's list of apps. Lock states live in SettingsStore, one key per package.
 */
public class LockInfoManager {

    private static final String KEY_LOCKED_PREFIX = "app_locked_";

    private static LockInfoManager instance;

    /**
     * Created on the first call; synchronized so two threads cannot each build an instance.
     */
    public static synchronized LockInfoManager getInstance() {
        if (instance == null) {
            instance = new LockInfoManager();
        }
        return instance;
    }

    /** A fresh list: one entry per launchable app other than this one, locked as stored. */
    public List<CommLockInfo> getAllLockInfos() {
        Context context = SecurityApp.getContext();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A LinkedHashSet drops the duplicates from packages with several launcher activities and
        // keeps the order the query returned.
        Set<String> packages = new LinkedHashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        // Removed after collecting, so this app is never listed however many launcher entries it
        // has.
        packages.remove(context.getPackageName());
        List<CommLockInfo> list = new ArrayList<>();
        for (String packageName : packages) {
            list.add(new CommLockInfo(packageName, isLocked(packageName)));
        }
        return list;
    }

    /**
     * A package that was never stored reads as unlocked (false).
     */
    public boolean isLocked(String packageName) {
        return SettingsStore.getInstance().getBoolean(KEY_LOCKED_PREFIX + packageName, false);
    }

    public void setLocked(String packageName, boolean locked) {
        SettingsStore.getInstance().putBoolean(KEY_LOCKED_PREFIX + packageName, locked);
    }
}
