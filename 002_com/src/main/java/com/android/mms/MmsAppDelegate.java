package com.android.mms;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the Application's lifecycle calls in the messaging process (MiHomeApplication hands
 * them on) and starts the messaging side: the store observers of MmsApp.
 */
public class MmsAppDelegate {
    private static MmsAppDelegate sInstance;

    private final Context mApplication;

    private MmsAppDelegate(Context context) {
        mApplication = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MmsAppDelegate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MmsAppDelegate(context);
        }
        return sInstance;
    }

    public void onCreate() {
        MmsApp app = MmsApp.getInstance(mApplication);
        app.registerSmsObserver(mApplication);
        app.registerMiDbObserver(mApplication);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onTerminate() {
        MmsApp.getInstance(mApplication).unregisterAll(mApplication);
    }

    public void onLowMemory() {
    }
}
