/*
 * Represents a downloaded app file waiting to be installed: its app id, expected version code,
 * file path and download id. The static methods forward all record storage to one shared
 * `OnlineDataLoadTask`. `init` must run before any of them, or `sDelegate` is still null.
 * `isInstallable` combines the version check with file existence and the absence of an active
 * download for the same app.
 */
package com.xiaomi.market.model;

import android.content.Context;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.LocalAppManager;

import java.io.File;

public class PendingDownload {
    public String mAppId = "";
    public int mVersionCode = 0;
    public String mFilePath = "";
    public long mDownloadId = -1;

    private static OnlineDataLoadTask sDelegate = null;

    public static void init(Context context) {
        // Repeated calls keep the first delegate, so only the first context passed is used.
        if (sDelegate == null) {
            sDelegate = new OnlineDataLoadTask(context);
        }
    }

    /**
     * True only when the catalog version equals the record's version and the app is either not
     * installed or installed at a lower version. With a record of 12, catalog 12 and installed 11
     * the result is true; with catalog 13 it is false.
     */
    public boolean isUpdateAvailable() {
        boolean result = false;
        AppInfo appInfo = AppInfo.findByAppId(mAppId);
        // check version code against the one in AppInfo database
        if (appInfo != null && appInfo.versionCode == mVersionCode) {
            LocalPackageInfo info = LocalAppManager.getInstance().getInstalledApp(appInfo.packageName);
            if (info == null || info.versionCode < mVersionCode) {
                result = true;
            }
        }
        return result;
    }

    public boolean isInstallable() {
        return isUpdateAvailable()
                && (new File(mFilePath)).exists()
                && !DownloadInstallManager.getInstance().isDownloading(mAppId);
    }

    public static PendingDownload getRecordById(String appId) {
        return sDelegate.getRecordById(appId);
    }

    public static void saveRecord(PendingDownload record) {
        sDelegate.saveRecord(record);
    }

    public static void deleteRecord(PendingDownload record) {
        sDelegate.deleteRecord(record);
    }

    public static void deleteRecordById(String appId) {
        sDelegate.deleteRecordById(appId);
    }

    /**
     * A package with no matching `AppInfo` is ignored without error.
     */
    public static void deleteRecordByPackage(String appPackage) {
        AppInfo appInfo = AppInfo.findByPackage(appPackage);
        if (appInfo != null) {
            sDelegate.deleteRecordById(appInfo.appId);
        }
    }

    public static void clearCache() {
        sDelegate.clearCache();
    }
}
