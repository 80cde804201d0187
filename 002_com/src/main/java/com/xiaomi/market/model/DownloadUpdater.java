/*
 * Saves an ApkFile's download record through the content resolver of the given AppContext. It
 * updates the download-path row addressed by the app id with the id, size, path and version code,
 * and runs as a Runnable so the write can be queued.
 */
package com.xiaomi.market.model;

import android.content.ContentValues;
import android.net.Uri;

import com.xiaomi.market.cache.DownloadPathUris;

class DownloadUpdater implements Runnable {
    final ApkFile download;
    final AppContext host;

    DownloadUpdater(AppContext host, ApkFile download) {
        this.host = host;
        this.download = download;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("app_id", this.download.appId);
        values.put("download_id", Long.valueOf(this.download.fileSize));
        values.put("file_path", this.download.filePath);
        values.put("version_code", Integer.valueOf(this.download.mVersionCode));
        this.host.mContext.getContentResolver().update(Uri.withAppendedPath(DownloadPathUris.DOWNLOAD_PATH_URI, this.download.appId), values, null, null);
    }
}
