/*
 * Passes download-state events on to the cached AppInfo for a package, asking it to refresh its
 * status; events for packages not found in the cache are ignored. When an app is removed, it also
 * refreshes the local package record and deletes the package's pending-download record, but only
 * if that record does not report an update available. Status is refreshed last, after those
 * records have been changed.
 */
package com.xiaomi.market.model;

import com.xiaomi.market.data.DownloadStateListener;
import com.xiaomi.market.data.LocalAppManager;

class AppStatusListener implements DownloadStateListener {
    final AppInfoCache mRepo;

    AppStatusListener(AppInfoCache repo) {
        mRepo = repo;
    }

    @Override
    public void onStatusUpdated(String packageName) {
        AppInfo info = mRepo.getAppInfo(packageName);
        if (info != null) {
            info.updateStatus();
        }
    }

    @Override
    public void onAppRemoved(String packageName) {
        AppInfo info = mRepo.getAppInfo(packageName);
        if (info != null) {
            LocalAppManager.getInstance().refreshPackage(info.packageName);
            PendingDownload pd = PendingDownload.getRecordById(packageName);
            if (pd != null && !pd.isUpdateAvailable()) {
                PendingDownload.deleteRecordById(packageName);
            }
            info.updateStatus();
        }
    }

    @Override
    public void onProgress(String packageName, int currentProgress) {
        AppInfo info = mRepo.getAppInfo(packageName);
        if (info != null) {
            info.updateStatus();
        }
    }
}
