/*
 * When run, saves a pending download's app id, download-manager id, file path and version code to
 * the download-path provider row keyed by that app id.
 */
package com.xiaomi.market.model;

import android.content.ContentValues;
import android.net.Uri;

import com.xiaomi.market.device.DownloadPathUri;

class UpdateDownloadTask implements Runnable {
    final OnlineDataLoadTask mHelper;
    final PendingDownload mTask;

    UpdateDownloadTask(OnlineDataLoadTask helper, PendingDownload task) {
        this.mHelper = helper;
        this.mTask = task;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("app_id", this.mTask.mAppId);
        values.put("download_id", Long.valueOf(this.mTask.mDownloadId));
        values.put("file_path", this.mTask.mFilePath);
        values.put("version_code", Integer.valueOf(this.mTask.mVersionCode));
        // Only update is called, so this code makes no insert when the provider has no row for the
        // app id.
        this.mHelper.mContext.getContentResolver().update(
                Uri.withAppendedPath(DownloadPathUri.downloadPathUri, this.mTask.mAppId), values, null, null);
    }
}
