/*
 * Application class that sets up shared libraries, themed resources and per-process components.
 * init runs from both attachBaseContext and onCreate, but a static flag lets only the first call
 * do the work, so library setup, process detection and the Resources swap come first. onCreate
 * then branches on the current process. The contacts process starts antispam and contact sync, the
 * mms process its delegate, and the market process its toasts. The main process runs the launcher
 * base class's onCreate and the database check. Configuration, termination and low-memory
 * callbacks are forwarded to the mms or contacts delegate in those processes.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.util.Log;

import com.android.contacts.ContactsAppDelegate;
import com.android.launcher2.ResConfig;
import com.android.launcher2.LauncherApplication;
import com.android.mms.MmsAppDelegate;
import com.android.providers.downloads.miuiframework.MiuiDownloadApplication;
import com.android.thememanager.util.ThemeUtils;
import com.miui.antispam.firewall.tecent.engine.FilterService;
import prinodor.com.miui.classproxy.ClassProxyManager;
import com.miui.home.prefs.CrashReporter;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.home.util.HomeUtils;
import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.common.stat.StatUtils;
import com.miui.sync.calllog.CallLogManager;
import com.miui.sync.contacts.ContactsSyncHelper;
import com.miui.yellowpage.providers.yellowpage.YellowPageHelper;
import com.tencent.tmsecure.common.TMSApplication;
import com.xiaomi.common.library.CommonLibrary;
import com.xiaomi.common.library.CommonLibraryParameter;
import com.xiaomi.common.library.base.BaseSetup;
import com.xiaomi.common.library.cache.IconCache;
import com.xiaomi.common.library.utils.AppContext;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.sdk.core.logger.SdkLogger;

import java.io.File;

import normerio.miui.msim.provider.SimInfoService;

import miui.mihome.content.res.BitmapUtils;
import miui.mihome.content.res.LayeredResources;

import selterix.sdk.classproxy.SelteRixClassProxy;
import selterix.util.FontManager;
import selterix.util.SelteRixProcessManager;

public class MiHomeApplication extends LauncherApplication {
    /** When the process started; start-up logs give times from it. */
    public static final long startTime = System.currentTimeMillis();
    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static MiHomeApplication sInstance;
    /**
     * Static, so every init call in the process sees the same flag.
     */
    private static boolean sInitialized = false;

    public static MiHomeApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Logged before init swaps the context's Resources, so the log shows the original object.
        Log.i("MiHomeApplication", "attachBaseContext: before modify mResources = " + base.getResources());
        // Running init here wraps the base context's Resources before onCreate; onCreate's own
        // init call then finds the flag set and returns at once.
        init(base);
    }

    // Replaces the Resources of the context and of its package info with the themed wrapper
    private void hookResources(Context context) {
        ThemeResources resources = new ThemeResources(context.getResources());
        ReflectionUtils.setFieldValue(context.getClass(), "mResources", context, resources);
        // The context and its package info each hold an mResources field; both get the same
        // wrapper so the two references agree.
        Object mPackageInfo = ReflectionUtils.getFieldValue(context.getClass(), "mPackageInfo", context);
        ReflectionUtils.setFieldValue(mPackageInfo.getClass(), "mResources", mPackageInfo, resources);
    }

    private void initStatistics() {
        SdkLogger.setLogger(new ChannelPushLogger(this));
        SdkLogger.setLogLevel(0);
    }

    @Override
    public void onCreate() {
        // A no-op when attachBaseContext has already run init, because sInitialized is then true.
        init(this);
        initLogger(getApplicationContext());
        // Set only after init and the logger, so getInstance stays null during those steps.
        sInstance = this;
        app.core.AppInitializer.init(getApplication());
        initStatistics();
        new NoopAsyncTask(this).execute(new Void[0]);
        CrashReporter.install(getApplicationContext(), false);
        MiuiDownloadApplication.onCreate(getApplicationContext());
        // The version check and its downloads read these properties.
        com.miui.mihome.setup.AppPropertiesInitializer.initUpdateProperties(getApplicationContext());
        IconCache.init(getApplicationContext());
        ThemeUtils.init(getApplicationContext());
        // An empty process skips everything below and keeps only the setup done above.
        if (!SelteRixProcessManager.isEmptyProcess()) {
            BaseSetup.initialize();
            // Font files are copied only in the main process, but every non-empty process loads
            // the typefaces.
            if (SelteRixProcessManager.isMainProcess()) {
                FontManager.copyFontsFiles(this);
            }
            FontManager.loadTypefaces(this);
            Log.i("MiHomeApplication", "===current process is===" + AppContext.getProcessNameOrThrow());
            // The provider process skips every branch below.
            if (!SelteRixProcessManager.isProviderProcess()) {
                if (SelteRixProcessManager.isContactProcess()) {
                    // If TMS init or the antispam service start throws, the error is logged and
                    // the rest of the contacts setup still runs.
                    try {
                        TMSApplication.init(this, FilterService.class, new TmsConfigImpl(this));
                        startService(new Intent("miui.intent.extra.ANTISPAM"));
                    } catch (Exception e) {
                        Log.e("MiHomeApplication", "TMSApplication init ERROR: " + e.toString());
                        e.printStackTrace();
                    }
                    YellowPageHelper.init(this);
                    ContactsAppDelegate.getInstance(this).onCreate();
                    ContactsSyncHelper.getInstance(this).registerContactObserver();
                    CallLogManager.getInstance(this).registerObserver();
                } else if (SelteRixProcessManager.isMmsProcess()) {
                    MmsAppDelegate.getInstance(this).onCreate();
                } else if (!SelteRixProcessManager.isThemeProcess()) {
                    if (SelteRixProcessManager.isMarketProcess()) {
                        ToastUtils.getInstance().onCreate();
                    } else {
                        // The launcher base class's onCreate runs only in the main process; every
                        // other process skips it.
                        if (SelteRixProcessManager.isMainProcess()) {
                            super.onCreate();
                            deleteOldDatabase();
                            StatUtils.init(getApplicationContext());
                            ContactsAppDelegate.initMainProcess(this);
                        }
                        // Reached by the main process and by any process that matches none of the
                        // checks above.
                        startService(new Intent(this, SimInfoService.class));
                    }
                }
            }
        }
    }

    public static void startWorkerThread(Activity activity) {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none, so this must be called from a Looper thread such as the UI thread.
        Handler handler = new Handler();
        new Thread(new BackgroundTask(activity, handler)).start();
    }

    // Enables the virtual home component only while the home intent is being started
    static void relaunchHome(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName virtualHomeComponentName = new ComponentName(context.getPackageName(), VirtualHomeActivity.class.getName());
        // State 1 is COMPONENT_ENABLED_STATE_ENABLED, and flag 1 is DONT_KILL_APP, so the change
        // does not restart this process.
        packageManager.setComponentEnabledSetting(virtualHomeComponentName, 1, 1);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);
        // State 0 returns the component to its manifest default once startActivity has returned.
        packageManager.setComponentEnabledSetting(virtualHomeComponentName, 0, 1);
    }

    private void updateLauncherState() {
        // Writes only when the stored state differs from HomeUtils.LAUNCHER_STATE, which avoids a
        // write on every start.
        if (HomeUtils.getLauncherState(this) != HomeUtils.LAUNCHER_STATE) {
            HomeUtils.saveLauncherState(this);
        }
    }

    /**
     * Removes the launcher database when its schema version is newer than this code handles. For
     * example, a file at version 17 is deleted and flagged, while version 16 or lower is kept.
     */
    private void deleteOldDatabase() {
        SQLiteDatabase db = null;
        String databasePath = ThemeStorage.dataDir + "/databases/" + ResConfig.getDatabaseName();
        File databaseFile = new File(databasePath);
        if (databaseFile.exists()) {
            boolean needDelete = false;
            try {
                int version;
                try {
                    // Flag 0 is OPEN_READWRITE; a file that cannot be opened is logged and left in
                    // place.
                    db = SQLiteDatabase.openDatabase(databasePath, null, 0);
                    version = db.getVersion();
                } catch (SQLiteException e) {
                    Log.e("MihomeApplication", "open database failed", e);
                    // The finally block still runs after this return, with db still null.
                    return;
                }
                if (version > 16) {
                    needDelete = true;
                }
            } finally {
                // Closed before any delete, so the file is not held open when it is removed.
                if (db != null) {
                    db.close();
                }
            }
            if (needDelete) {
                databaseFile.delete();
                // Records in a preference that the database file was removed.
                UserPreferenceManager.setDeleteDatabaseFlag(getApplicationContext(), true);
            }
        }
    }

    private void initLogger(Context context) {
        String logPath = "SelteRix/log/debug/";
        String tag = "SelteRix";
        // The mms and provider processes share the Mms log folder; the main process and all others
        // use the default folder and tag.
        if (SelteRixProcessManager.isMmsProcess() || SelteRixProcessManager.isProviderProcess()) {
            logPath = "SelteRix/log/debug/Mms/";
            tag = "SelteRix-Mms";
        } else if (SelteRixProcessManager.isContactProcess()) {
            logPath = "SelteRix/log/debug/Contact/";
            tag = "SelteRix-Contact";
        } else if (SelteRixProcessManager.isThemeProcess()) {
            logPath = "SelteRix/log/debug/Theme/";
            tag = "SelteRix-Theme";
        }
        app.log.FileLogSink sink = new app.log.FileLogSink();
        sink.initialize(context, logPath, tag);
        app.log.Log2.setLogSink(sink);
        app.log.Log2.setLogLevel(0);
    }

    private void init(Context context) {
        // Set before any work, so an exception later in init leaves the flag true and no later
        // call retries.
        if (!sInitialized) {
            sInitialized = true;
            CommonLibraryParameter config = new CommonLibraryParameter();
            config.app = getApplication();
            config.mainProcessName = "com.miui.selterix";
            CommonLibrary.onApplicationCreate(config);
            // Must come before onCreate's process checks and initLogger, which both rely on
            // SelteRixProcessManager.
            SelteRixProcessManager.init(context);
            Log.i("MiHomeApplication", "ThemeUtils.initThemePath");
            ThemeStorage.init(this);
            // A failure anywhere in the class proxy setup is logged, and the remaining resource
            // setup still runs.
            try {
                SelteRixClassProxy.initClassProxyJni(getApplicationContext());
                ClassProxyManager.INSTANCE.clear();
                SelteRixClassProxy.init();
                ClassProxyManager.INSTANCE.start(getApplication());
            } catch (Exception e) {
                app.log.Log2.errorTaggedThrowable("MiHomeApplication", "===method proxy start failed===", e);
            }
            // Acts on the context passed in: the base context when attachBaseContext calls first,
            // or the application itself when onCreate does.
            hookResources(context);
            ResConfig.Init(this);
            BitmapUtils.init(this);
            updateLauncherState();
            LayeredResources.init(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new language is stored before the base class and the delegates handle the change.
        ThemeStorage.setLocale(newConfig.locale.getLanguage());
        super.onConfigurationChanged(newConfig);
        if (SelteRixProcessManager.isMmsProcess()) {
            MmsAppDelegate.getInstance(this).onConfigurationChanged(newConfig);
        } else if (SelteRixProcessManager.isContactProcess()) {
            ContactsAppDelegate.getInstance(this).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Only the mms and contacts processes forward these callbacks; other processes stop after
        // the base class call.
        if (SelteRixProcessManager.isMmsProcess()) {
            MmsAppDelegate.getInstance(this).onTerminate();
        } else if (SelteRixProcessManager.isContactProcess()) {
            ContactsAppDelegate.getInstance(this).onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (SelteRixProcessManager.isMmsProcess()) {
            MmsAppDelegate.getInstance(this).onLowMemory();
        } else if (SelteRixProcessManager.isContactProcess()) {
            ContactsAppDelegate.getInstance(this).onLowMemory();
        }
    }
}
