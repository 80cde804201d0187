/*
 * Starts a download for one app. It asks DownloadHandler for the download info, checks free space,
 * picks the install mode and URL and enqueues the download. It then stores the record and the id
 * mappings that the finish and progress handling read. Each failure ends the run through
 * onConnectFailed with its own code.
 */
package com.xiaomi.market.data;

import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.ApiError;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.DownloadInfo;
import com.xiaomi.market.model.RefInfo;

class DownloadStartRunnable implements Runnable {
    final DownloadHandler manager;
    final AppInfo appInfo;
    final RefInfo downloadInfo;

    DownloadStartRunnable(DownloadHandler manager, AppInfo appInfo, RefInfo downloadInfo) {
        this.manager = manager;
        this.appInfo = appInfo;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketDownloadInstallManager", "Download/install app " + appInfo.appId + " starts");
        }

        manager.downloadManager.progressHandler.postUpdate(appInfo.appId, 1);


        DownloadInfo downloadResponse = manager.buildRequestInfo(appInfo, downloadInfo);

        // A null response is reported with code 0, and a response with errorCode 1 with code 1.
        if (downloadResponse == null) {
            manager.onConnectFailed(appInfo.appId, 0);
        } else if (downloadResponse.errorCode == 1) {
            manager.onConnectFailed(appInfo.appId, 1);
        } else {
            long downloadSize = appInfo.size;
            // The space needed is the app size plus, when needsUpdate holds, the file size from
            // the response; for example, an app of 10 MB with a 3 MB file needs 13 MB free.
            if (manager.needsUpdate(appInfo, downloadResponse)) {
                downloadSize += downloadResponse.mFileSize;
            }

            if (!MarketUtils.hasEnoughSpace(downloadSize)) {
                manager.onConnectFailed(appInfo.appId, 17);
                return;
            }

            boolean installed = manager.isInstalled(appInfo);
            DownloadRecord record = DownloadRecord.getOrCreate(appInfo.appId);
            String downloadUrl;
            // needsUpdate is checked again here and wins over the installed check: it selects mode
            // 1 and the backup URL. Otherwise an installed app gets mode 2 and an absent one mode
            // 0, both with the main URL.
            if (manager.needsUpdate(appInfo, downloadResponse)) {
                record.installMode = 1;
                downloadUrl = downloadResponse.getBackupUrl();
            } else if (installed) {
                record.installMode = 2;
                downloadUrl = downloadResponse.getUrl();
            } else {
                record.installMode = 0;
                downloadUrl = downloadResponse.getUrl();
            }

            long downloadId = manager.enqueueDownload(downloadUrl, appInfo);

            // A negative id means enqueueing failed; the record is then left unsaved, with only
            // its in-memory installMode changed.
            if (downloadId < 0) {
                manager.onConnectFailed(appInfo.appId, 2);
            } else {
                record.downloadId = downloadId;
                record.hash = downloadResponse.mHash;
                record.diffHash = downloadResponse.mFileName;
                record.diffSize = downloadResponse.mFileSize;
                record.mState = -3;
                record.update();

                // The hash that the finished download is verified against comes first.
                manager.downloadManager.appInfos.put(appInfo.appId,
                        new ApiError(record.installMode, record.hash, record.diffHash, record.diffSize));
                manager.downloadManager.downloadIdToPackage.put(downloadId, appInfo.appId);
                // The download may have ended before its id was mapped: sync its state once more.
                manager.downloadManager.progressHandler.scheduleRefresh();
                if (MarketUtils.DEBUG) {
                    Log.d("MarketDownloadInstallManager", "App " + appInfo.appId + " is added to download list");
                }
            }

        }
    }
}
