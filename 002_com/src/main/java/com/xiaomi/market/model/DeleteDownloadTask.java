/*
 * Clears one pending download when run, in three steps: deletes its row from the download-path
 * provider by app id, deletes the downloaded file if it exists, then removes the entry from the
 * download manager.
 */
package com.xiaomi.market.model;

import android.net.Uri;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.xiaomi.market.device.DownloadPathUri;
import com.xiaomi.market.device.MarketUtils;

import java.io.File;

class DeleteDownloadTask implements Runnable {
    final String mAppId;
    final OnlineDataLoadTask mHelper;
    final PendingDownload mTask;

    DeleteDownloadTask(OnlineDataLoadTask helper, String appId, PendingDownload target) {
        this.mHelper = helper;
        this.mAppId = appId;
        this.mTask = target;
    }

    @Override
    public void run() {
        this.mHelper.mContext.getContentResolver().delete(
                Uri.withAppendedPath(DownloadPathUri.downloadPathUri, this.mAppId), null, null);
        MarketUtils.deleteIfExists(new File(this.mTask.mFilePath));
        // Only a non-negative download id is passed to the download manager; a negative id skips
        // that step, leaving just the row and file removed.
        if (this.mTask.mDownloadId >= 0) {
            MiuiDownloadManager.createInstance(this.mHelper.mContext).remove(this.mTask.mDownloadId);
        }
    }
}
