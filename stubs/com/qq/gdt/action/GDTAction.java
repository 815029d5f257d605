// Stand-in for the ad network's conversion tracking (an outside service): the action is only logged.
package com.qq.gdt.action;

import android.util.Log;

public class GDTAction {
    public static void logAction(String action) {
        Log.d("GDTAction", action);
    }
}
