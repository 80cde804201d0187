/*
 * Lets a plain object carry the application's logic. ProxyApplication creates a subclass and calls
 * attachBaseContext(application, base) once, before any lifecycle callback, then forwards each
 * callback here. Each default calls the proxy's matching superOn method, so the framework
 * Application step still runs. An override that skips super skips that step.
 */
package com.miui.sharedlibstatic;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

public abstract class AppDelegate extends ContextWrapper {
    private ProxyApplication mApplication;

    public AppDelegate() {
        // There is no base context until attachBaseContext supplies one.
        super(null);
    }

    public void attachBaseContext(ProxyApplication application, Context base) {
        mApplication = application;
        attachBaseContext(base);
    }

    public ProxyApplication getApplication() {
        return mApplication;
    }

    public void onCreate() {
        mApplication.superOnCreate();
    }

    public void onTerminate() {
        mApplication.superOnTerminate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mApplication.superOnConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        mApplication.superOnLowMemory();
    }

    public void onTrimMemory(int level) {
        mApplication.superOnTrimMemory(level);
    }
}
