package com.xiaomi.market.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.market.cache.DownloadPathUris;
import com.xiaomi.market.widget.TaskExecutor;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloaded apk files (ApkFile), one per app id: read from the market provider's
 * download_path table when created, kept in memory, and written to or removed from the table on a
 * background thread. delete also removes the file.
 */
class AppContext {
    final Context mContext;
    private final ConcurrentHashMap<String, ApkFile> mFiles = new ConcurrentHashMap<String, ApkFile>();

    AppContext(Context context) {
        mContext = context;
        Cursor cursor = context.getContentResolver().query(DownloadPathUris.DOWNLOAD_PATH_URI,
                new String[] {"app_id", "file_path", "version_code", "download_id"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ApkFile file = new ApkFile();
                    file.appId = cursor.getString(0);
                    file.filePath = cursor.getString(1);
                    file.mVersionCode = cursor.getInt(2);
                    file.fileSize = cursor.getLong(3);
                    mFiles.put(file.appId, file);
                }
            } finally {
                cursor.close();
            }
        }
    }

    ApkFile get(String appId) {
        return appId == null ? null : mFiles.get(appId);
    }

    void add(ApkFile file) {
        mFiles.put(file.appId, file);
        TaskExecutor.execute(new DownloadUpdater(this, file));
    }

    void remove(final ApkFile file) {
        mFiles.remove(file.appId);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mContext.getContentResolver().delete(
                        Uri.withAppendedPath(DownloadPathUris.DOWNLOAD_PATH_URI, file.appId), null, null);
            }
        });
    }

    void delete(String appId) {
        final ApkFile file = get(appId);
        if (file != null) {
            remove(file);
            new File(file.filePath).delete();
        }
    }

    void clearCache() {
        mFiles.clear();
    }
}
