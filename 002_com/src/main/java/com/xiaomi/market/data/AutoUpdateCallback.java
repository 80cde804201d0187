/*
 * Handles the message that starts an automatic update of every updatable app. For what 0 it
 * collects the updatable packages from LocalAppManager, drops any that are already downloading,
 * and passes the rest to InstallHelper.installAll with the "localAutoDownloadAll" ref. If
 * installAll succeeds, it tracks an analytics event and stores the Calendar carried in msg.obj as
 * the notification time.
 */
package com.xiaomi.market.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.ui.InstallHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

final class AutoUpdateCallback implements Handler.Callback {
    AutoUpdateCallback() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (MarketUtils.DEBUG) {
                    Log.d("MarketAppUpdateService", "Will auto update all");
                }
                Collection<LocalPackageInfo> localAppInfos = LocalAppManager.getInstance().getUpdatableApps();
                if (!localAppInfos.isEmpty()) {
                    ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
                    for (LocalPackageInfo localAppInfo : localAppInfos) {
                        AppInfo appInfo = LocalAppManager.getInstance().getAppInfo(localAppInfo.packageName);
                        // Skipping apps that are already downloading keeps a second download for
                        // the same appId from starting.
                        if (!DownloadInstallManager.getInstance().isDownloading(appInfo.appId)) {
                            appInfos.add(appInfo);
                        }
                    }
                    if (InstallHelper.installAll(appInfos, new RefInfo("localAutoDownloadAll", -1))) {
                        AnalyticsHelper.getInstance().trackEvent("auto_download_all", AnalyticsHelper.getCommonParams());
                        // For message 0, msg.obj must be a Calendar or this cast throws.
                        AppUpdateService.saveNotificationTime((Calendar) msg.obj);
                    }
                    // Returns true whenever the updatable list was non-empty, even if installAll
                    // failed or every app was skipped.
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
