/*
 * Frees one active slot and, under the pendingApps lock shared with DownloadQueueRunnable, starts
 * the install check for the next queued app with its stored ref info, taking the slot back.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

class QueueDrainRunnable implements Runnable {
    final DownloadHandler manager;

    QueueDrainRunnable(DownloadHandler manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.pendingApps) {
            manager.activeCount--;
            AppInfo appInfo = manager.pendingApps.poll();
            if (appInfo != null) {
                RefInfo downloadInfo = manager.downloadManager.refInfos.get(appInfo);
                manager.activeCount++;
                manager.runInstallCheck(appInfo, downloadInfo);
            }
        }
    }
}
