/*
 * Saves the request's ref info and marks the app's DownloadRecord with state -1 and the ref data.
 * It then either starts the install check or queues the app, and finally notifies the status
 * listener that the install started.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

class DownloadQueueRunnable implements Runnable {
    final DownloadHandler manager;

    final AppInfo appInfo;

    final RefInfo downloadInfo;

    DownloadQueueRunnable(DownloadHandler manager, AppInfo appInfo, RefInfo downloadInfo) {
        this.manager = manager;
        this.appInfo = appInfo;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        // If saving the ref info fails nothing else happens: no record change, no queueing and no
        // notification.
        if (manager.downloadManager.saveRefInfo(appInfo, downloadInfo)) {
            DownloadRecord record = DownloadRecord.getOrCreate(appInfo.appId);
            record.mState = -1;
            record.ref = downloadInfo.ref;
            record.refPosition = downloadInfo.refPosition;
            record.update();
            synchronized (manager.pendingApps) {
                // at most 2 requests run at once, the rest wait in the pending queue
                if (!manager.pendingApps.isEmpty() || manager.activeCount >= 2) {//add to pending  line
                    manager.pendingApps.add(appInfo);
                    manager.downloadManager.progressHandler.postUpdate(appInfo.appId, 0);
                } else {
                    manager.activeCount++;
                    manager.runInstallCheck(appInfo, downloadInfo);
                }
            }
            manager.downloadManager.statusNotifier.onInstallStart(appInfo.appId, downloadInfo);
        }
    }
}
