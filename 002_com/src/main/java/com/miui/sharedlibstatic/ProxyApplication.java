/*
 * Runs as the process's Application. At attach time it installs the packaged shared libraries,
 * then asks createDelegate for an AppDelegate. When a delegate exists, each final lifecycle
 * callback goes to it, and the delegate reaches the framework step through the package-private
 * superOn methods. With no delegate, the callbacks go straight to Application.
 */
package com.miui.sharedlibstatic;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Proxy-application class as parent class of original application class.
 */
public class ProxyApplication extends Application {
    boolean attached = false;
    private AppDelegate delegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        /* Install shared-libs to current application. */
        SharedLibLoader.installSharedLibs(base);

        // The delegate is created only after installation, so any class it loads from the appended
        // dex files can already be found.
        delegate = createDelegate();
        if (delegate != null) {
            delegate.attachBaseContext(this, base);
        }
    }

    /**
     * The default null keeps every callback on the plain Application path. Subclasses override
     * this to supply a delegate.
     */
    public AppDelegate createDelegate() {
        return null;
    }

    public final AppDelegate getDelegate() {
        return delegate;
    }

    @Override
    public final void onCreate() {
        if (delegate != null) {
            delegate.onCreate();
        } else {
            super.onCreate();
        }
    }

    /**
     * The delegate must come back through here. Calling the final onCreate instead would send
     * control to the delegate again and loop.
     */
    final void superOnCreate() {
        super.onCreate();
    }

    @Override
    public final void onTerminate() {
        if (delegate != null) {
            delegate.onTerminate();
        } else {
            super.onTerminate();
        }
    }

    final void superOnTerminate() {
        super.onTerminate();
    }

    @Override
    public final void onLowMemory() {
        if (delegate != null) {
            delegate.onLowMemory();
        } else {
            super.onLowMemory();
        }
    }

    final void superOnLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        if (delegate != null) {
            delegate.onTrimMemory(level);
        } else {
            super.onTrimMemory(level);
        }
    }

    final void superOnTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    final void superOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
