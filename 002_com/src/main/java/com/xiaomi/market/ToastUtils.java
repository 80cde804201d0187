package com.xiaomi.market;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.HostManager;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.data.PermissionManager;
import com.xiaomi.market.data.ScreenStateReceiver;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.model.MarketImage;
import com.xiaomi.market.model.PendingDownload;

import java.io.File;

/**
 * The market's share of the application: holds the application context, sets up the market's
 * singletons once (from the market process's start or from the first market screen) and shows
 * toasts from any thread.
 */
public class ToastUtils {
    private static final ToastUtils sInstance = new ToastUtils();
    private static Context sContext;
    private static boolean sInitialized;
    private static Handler sHandler;

    public static ToastUtils getInstance() {
        return sInstance;
    }

    public void onCreate() {
        init();
    }

    public static synchronized void init() {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        Context context = getContext();
        ServerUrls.configureServers(context);
        ApiUrls.configure(context);
        DeviceInfo.init(context);
        com.xiaomi.market.device.DeviceInfo.init(context);
        com.xiaomi.market.device.MarketUtils.init();
        // The app cache registers with the install manager, so the manager comes first.
        DownloadInstallManager.init(context);
        AppInfo.init(context);
        Category.init(context);
        ApkFile.init(context);
        PendingDownload.init(context);
        MarketImage.init();
        ImageUtils2.init(context);
        ImageLoader2.init(context);
        LocalAppManager.getInstance(context);
        PermissionManager.init(context);
        PermissionManager.getInstance().loadAsync();
        HostManager.init(context);
        HostManager.getInstance().start();
        DownloadInstallManager.getInstance().startThreads();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new ScreenStateReceiver(), screenFilter);
    }

    public static Context getContext() {
        if (sContext == null) {
            sContext = ActivityThread.currentApplication();
        }
        return sContext;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static File getCacheDir() {
        return getContext().getCacheDir();
    }

    public static void showToast(final CharSequence text, final int duration) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, duration).show();
            }
        });
    }

    public static void showToast(int resId, int duration) {
        showToast(getContext().getText(resId), duration);
    }

    public static void show(int resId, int duration) {
        showToast(resId, duration);
    }

    private static synchronized void post(Runnable r) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(r);
    }
}
