package com.torsavio.security.clean.memorymodel;

/**
 * One running app found by a boost scan: its package, its label, the memory its processes use
 * (KB) and whether the boost will stop it.
 */
public class RunningAppInfo {
    public String packageName;
    public String appName;
    /** Memory in KB (total PSS of the app's processes). */
    public int size;
    public boolean selected = true;

    public RunningAppInfo(String packageName, String appName, int size) {
        this.packageName = packageName;
        this.appName = appName;
        this.size = size;
    }
}
