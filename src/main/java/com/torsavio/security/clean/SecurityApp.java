/*
 * Keeps the application context in a static field once the app is created, and starts StayService
 * as a foreground service with an action string that StayService's onStartCommand dispatches on.
 */
package com.torsavio.security.clean;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.torsavio.security.clean.service.StayService;

public class SecurityApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line runs, so callers must not use it before
        // Application.onCreate.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Starts StayService in the foreground with the given action. */
    public static void startStayService(Context ctx, String action) {
        Intent intent = new Intent(ctx, StayService.class);
        intent.setAction(action);
        ContextCompat.startForegroundService(ctx, intent);
    }
}
