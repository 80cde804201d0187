/*
 * Handles the end of a download by taking its id out of the id-to-package map. It then reports the
 * outcome to DownloadHandler, chosen from the download status and whether the local file exists.
 */
package com.xiaomi.market.data;

import android.text.TextUtils;

import java.io.File;

class DownloadFinishRunnable implements Runnable {
    final DownloadHandler manager;
    final long downloadId;

    DownloadFinishRunnable(DownloadHandler manager, long downloadId) {
        this.manager = manager;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        // Removing the mapping first means a second run for the same id finds no package and does
        // nothing; ids that were never mapped are ignored the same way.
        String packageName = manager.downloadManager.downloadIdToPackage.remove(downloadId);
        if (!TextUtils.isEmpty(packageName)) {
            String localPath = manager.getLocalFilePath(downloadId);
            int state = manager.getDownloadStatus(downloadId);
            if (state == -1) {
                manager.onRemovedFromList(packageName, downloadId, 3);
            } else if (state == 16) {
                manager.onRemovedFromList(packageName, downloadId, 4);
            } else if (TextUtils.isEmpty(localPath) || !(new File(localPath).exists())) {
                manager.onRemovedFromList(packageName, downloadId, 4);
            } else {
                manager.onDownloadFailed(packageName, downloadId, localPath);
            }

        }
    }

}
