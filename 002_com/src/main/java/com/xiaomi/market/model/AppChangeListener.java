/*
 * Keeps cached AppInfo objects in step with download events: each callback looks the app up in the
 * AppInfoCache by appId and has it recompute its status, and ids missing from the cache are
 * ignored.
 */
package com.xiaomi.market.model;

import com.xiaomi.market.data.DownloadCallback;
import com.xiaomi.market.data.LocalAppManager;

class AppChangeListener implements DownloadCallback {
    final AppInfoCache appManager;

    AppChangeListener(AppInfoCache manager) {
        this.appManager = manager;
    }

    @Override
    public void onDownloadError(String appId, int status) {
        AppInfo appInfo = this.appManager.getAppInfo(appId);
        if (appInfo != null) {
            appInfo.updateStatus();
        }
    }

    @Override
    public void onDownloadStarted(String appId) {
        AppInfo appInfo = this.appManager.getAppInfo(appId);
        if (appInfo != null) {
            appInfo.updateStatus();
        }
    }

    @Override
    public void onDownloadFinished(String appId) {
        AppInfo appInfo = this.appManager.getAppInfo(appId);
        if (appInfo != null) {
            LocalAppManager.getInstance().refreshPackage(appInfo.packageName);
            ApkFile file = ApkFile.getApkFile(appId);
            // The APK is deleted only when a file record exists and no update is needed; the
            // status is refreshed afterwards so that it sees both the package refresh and the
            // deletion.
            if (!(file == null || file.isUpdateNeeded())) {
                ApkFile.deleteApkFile(appId);
            }
            appInfo.updateStatus();
        }
    }
}
