package com.torsavio.security.clean.ui.applock.databases.bean;

import android.content.pm.ApplicationInfo;

/**
 * One app of the app lock list: its package, whether it is locked, and its ApplicationInfo once
 * looked up.
 */
public class CommLockInfo {
    private String packageName;
    private boolean locked;
    private ApplicationInfo appInfo;

    public CommLockInfo(String packageName, boolean locked) {
        this.packageName = packageName;
        this.locked = locked;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
