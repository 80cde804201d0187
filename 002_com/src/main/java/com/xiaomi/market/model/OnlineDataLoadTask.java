package com.xiaomi.market.model;

import android.content.Context;
import android.database.Cursor;

import com.xiaomi.market.device.DownloadPathUri;
import com.xiaomi.market.widget.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The records of downloaded packages that wait to be installed, one per app id: read from the
 * market provider's download_path table when created, kept in memory, and written back (or
 * deleted, with the file and the system download) on a background thread.
 */
public class OnlineDataLoadTask {
    final Context mContext;
    private final ConcurrentHashMap<String, PendingDownload> mRecords = new ConcurrentHashMap<String, PendingDownload>();

    OnlineDataLoadTask(Context context) {
        mContext = context;
        Cursor cursor = context.getContentResolver().query(DownloadPathUri.downloadPathUri,
                new String[] {"app_id", "file_path", "version_code", "download_id"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PendingDownload record = new PendingDownload();
                    record.mAppId = cursor.getString(0);
                    record.mFilePath = cursor.getString(1);
                    record.mVersionCode = cursor.getInt(2);
                    record.mDownloadId = cursor.getLong(3);
                    mRecords.put(record.mAppId, record);
                }
            } finally {
                cursor.close();
            }
        }
    }

    PendingDownload getRecordById(String appId) {
        return appId == null ? null : mRecords.get(appId);
    }

    void saveRecord(PendingDownload record) {
        mRecords.put(record.mAppId, record);
        TaskExecutor.execute(new UpdateDownloadTask(this, record));
    }

    void deleteRecord(PendingDownload record) {
        mRecords.remove(record.mAppId);
        TaskExecutor.execute(new DeleteDownloadTask(this, record.mAppId, record));
    }

    void deleteRecordById(String appId) {
        PendingDownload record = getRecordById(appId);
        if (record != null) {
            deleteRecord(record);
        }
    }

    void clearCache() {
        mRecords.clear();
    }
}
