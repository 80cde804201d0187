/*
 * Acts as the application delegate that builds the process-wide icon cache and launcher model and
 * keeps track of the one attached launcher activity. onCreate registers the model as a broadcast
 * receiver for package, external-app and access-control changes, and onTerminate unregisters it.
 * setLauncher and the accessors depend on onCreate having run first. Static helpers reach this
 * instance through the application context's proxy, and the launch helpers forward to the attached
 * activity or do nothing.
 */
package com.android.launcher2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;
import android.view.View;

import com.miui.sharedlibstatic.AppDelegate;
import com.miui.sharedlibstatic.ProxyApplication;

import dalvik.system.VMRuntime;

import java.lang.ref.WeakReference;

public class LauncherApplication extends AppDelegate implements OnFinishListener {
    /**
     * Captured in onCreate, so getScreenDensity returns 0 until then.
     */
    private static float sScreenDensity;
    private IconCache mIconCache;
    private Launcher mLauncher;
    private LauncherModel mModel;
    /**
     * Held weakly so the provider can be collected, after which getLauncherProvider returns null.
     */
    WeakReference<LauncherProvider> mLauncherProvider;
    private ShakeSensorListener mShakeMonitor;

    @Override
    public void attachBaseContext(ProxyApplication application, Context context) {
        super.attachBaseContext(application, context);
    }

    @Override
    public void onCreate() {
        // Raise the heap floor and lift the growth limit where the platform allows it
        VMRuntime.getRuntime().setMinimumHeapSize(4194304L);
        if (Build.VERSION.SDK_INT >= 14) {
            VMRuntime.getRuntime().clearGrowthLimit();
        }
        super.onCreate();
        sScreenDensity = getResources().getDisplayMetrics().density;
        // The model is built with this cache, so the cache must exist first.
        this.mIconCache = new IconCache(this);
        this.mModel = new LauncherModel(this, this.mIconCache);
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        // These broadcasts carry the package as a package: data URI, and a filter without a
        // matching scheme would match none of them.
        filter.addDataScheme("package");
        registerReceiver(this.mModel, filter);
        // This is a separate filter for the same receiver because the external-app broadcasts
        // carry no package data and would not match the filter above.
        filter = new IntentFilter();
        filter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
        filter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
        registerReceiver(this.mModel, filter);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.ACCESS_CONTROL_CHANGED");
        registerReceiver(this.mModel, filter);
        this.mShakeMonitor = new ShakeSensorListener();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // A single unregister call drops every filter registered for the model.
        unregisterReceiver(this.mModel);
    }

    /**
     * Passing null, or the activity already attached, is accepted. A different activity while one
     * is still attached throws. The model is re-initialized on every call, so this must come after
     * onCreate has created it.
     */
    LauncherModel setLauncher(Launcher launcher) {
        if (!(launcher == null || this.mLauncher == null || launcher == this.mLauncher)) {
            throw new RuntimeException("dup create activity! old activity is " + this.mLauncher
                + ", new activity is " + launcher);
        }
        this.mLauncher = launcher;
        this.mModel.initialize(launcher);
        return this.mModel;
    }

    public IconCache getIconCache() {
        return this.mIconCache;
    }

    public LauncherModel getModel() {
        return this.mModel;
    }

    void setLauncherProvider(LauncherProvider provider) {
        this.mLauncherProvider = new WeakReference<>(provider);
    }

    LauncherProvider getLauncherProvider() {
        return this.mLauncherProvider.get();
    }

    public Launcher getLauncher() {
        return this.mLauncher;
    }

    /**
     * Assumes the application context is the proxy application, and returns null when its delegate
     * is some other type.
     */
    public static LauncherApplication getLauncherApp(Context context) {
        AppDelegate delegate = ((ProxyApplication) context.getApplicationContext()).getDelegate();
        if (delegate instanceof LauncherApplication) {
            return (LauncherApplication) delegate;
        }
        return null;
    }

    public static Launcher getLauncher(Context context) {
        AppDelegate delegate = ((ProxyApplication) context.getApplicationContext()).getDelegate();
        if (delegate instanceof LauncherApplication) {
            return ((LauncherApplication) delegate).getLauncher();
        }
        return null;
    }

    public static IconCache getIconCache(Context context) {
        AppDelegate delegate = ((ProxyApplication) context.getApplicationContext()).getDelegate();
        if (delegate instanceof LauncherApplication) {
            return ((LauncherApplication) delegate).getIconCache();
        }
        return null;
    }

    public static float getScreenDensity() {
        return sScreenDensity;
    }

    /**
     * Launches go through the attached activity and are silently dropped when none is attached.
     */
    public static void startActivity(Context context, Intent intent) {
        Launcher launcher = getLauncher(context);
        if (launcher != null) {
            launcher.startActivity(intent, null);
        }
    }

    public static void startActivity(Context context, Intent intent, View sourceView) {
        Launcher launcher = getLauncher(context);
        if (launcher != null) {
            launcher.startActivity(intent, null, sourceView);
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        Launcher launcher = getLauncher(context);
        if (launcher != null) {
            launcher.startActivityForResult(intent, requestCode);
        }
    }

    public void startShakeMonitor() {
        this.mShakeMonitor.register(this, this);
    }

    public void stopShakeMonitor() {
        this.mShakeMonitor.unregister(this);
    }

    /**
     * Realigns the attached launcher's current screen, and does nothing while no launcher is
     * attached.
     */
    @Override
    public void onFinished() {
        if (this.mLauncher != null) {
            this.mLauncher.alignCurrentScreen();
        }
    }

    /**
     * Finds the name by matching this process's pid against the running processes, and returns
     * null when no entry matches.
     */
    public String getCurrentProcessName() {
        int pid = Process.myPid();
        for (RunningAppProcessInfo runningApp : ((ActivityManager) getSystemService("activity")).getRunningAppProcesses()) {
            if (runningApp.pid == pid) {
                return runningApp.processName;
            }
        }
        return null;
    }

    /**
     * Compares against one fixed process name, so a null name gives false.
     */
    public boolean isLauncherProcess(String processName) {
        return "com.miui.selterix".equals(processName);
    }
}
