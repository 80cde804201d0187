/*
 * Keeps records of downloaded apk files, each tying an appId and version code to a file path and
 * size, in a static cache that init creates once. The static methods go through that cache, so
 * init must run before any of them. The instance checks compare the record with the catalogue
 * entry from AppInfo and with the installed package from LocalAppManager.
 */
package com.xiaomi.market.model;

import android.content.Context;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.LocalAppManager;

import java.io.File;

/**
 * Record of a downloaded apk file; records are kept in a static cache.
 */
public class ApkFile {
    private static AppContext cache;
    
    public String appId = "";
    public int mVersionCode = 0;
    public String filePath = "";
    public long fileSize = -1;
    
    public static void init(Context context) {
        if (cache == null) {
            cache = new AppContext(context);
        }
    }

    /**
     * True only when AppInfo for appId exists with this record's version, and the package is
     * either not installed or installed at a lower version; e.g. record 5, catalogue 5, installed
     * 4 gives true, while installed 5 gives false.
     */
    public boolean isUpdateNeeded() {
        AppInfo appInfo = AppInfo.get(appId);
        if (appInfo == null || appInfo.versionCode != mVersionCode) {
            return false;
        } else {
            LocalPackageInfo localAppInfo = LocalAppManager.getInstance()
                    .getInstalledApp(appInfo.packageName);
            return (localAppInfo == null || localAppInfo.versionCode < mVersionCode);
        }
    }

    public boolean isReadyToInstall() {
        return isUpdateNeeded()
                && new File(filePath).exists()
                && !DownloadInstallManager.getInstance().isDownloading(appId);
    }
    
    public static ApkFile getApkFile(String appId) {
        return cache.get(appId);
    }

    public static void addApkFile(ApkFile apkFile) {
        cache.add(apkFile);
    }

    public static void removeApkFile(ApkFile apkFile) {
        cache.remove(apkFile);
    }
    
    public static void deleteApkFile(String appId) {
        cache.delete(appId);
    }
    
    public static void deleteApkFileByPackage(String packageName) {
        AppInfo appInfo = AppInfo.findByPackage(packageName);
        if (appInfo != null) {
            cache.delete(appInfo.appId);
        }
    }
    
    public static void clearCache() {
        cache.clearCache();
    }
}
