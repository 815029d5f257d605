/*
 * A mutable holder pairing a package name, fixed at construction, with its white flag, its
 * ApplicationInfo and a system-app flag.
 */
package com.torsavio.security.clean.data.db.model.notificationcleaner;

import android.content.pm.ApplicationInfo;

/**
 * An installed app in the notification cleaner's setting list; a white app's notifications are
 * never cleaned.
 */
public class NotificationAppInfo {

    private final String packageName;
    /**
     * Stays null until setAppInfo is called, so callers of getAppInfo must expect null.
     */
    private ApplicationInfo appInfo;
    private boolean sysApp;
    private boolean white;

    public NotificationAppInfo(String packageName, boolean white) {
        this.packageName = packageName;
        this.white = white;
    }

    public String getPackageName() {
        return packageName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setSysApp(boolean sysApp) {
        this.sysApp = sysApp;
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }
}
