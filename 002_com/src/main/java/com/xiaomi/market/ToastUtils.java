package com.xiaomi.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.market.cache.DeviceInfo;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.HostManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Category;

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
        DeviceInfo.init(context);
        com.xiaomi.market.device.DeviceInfo.init(context);
        AppInfo.init(context);
        Category.init(context);
        HostManager.init(context);
        DownloadInstallManager.init(context);
    }

    public static Context getContext() {
        if (sContext == null) {
            sContext = MiHomeApplication.getInstance().getApplicationContext();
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
