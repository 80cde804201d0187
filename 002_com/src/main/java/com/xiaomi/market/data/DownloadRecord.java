/*
 * Maps one row of the downloads content provider to a mutable object keyed by appId. Static
 * helpers find, create, list and delete rows, and the instance method update() writes all fields
 * back. Single-row access uses DownloadUri.CONTENT_URI with the appId appended as a path segment.
 * Field defaults such as a downloadId of -1 and empty strings mark a record not yet filled from
 * the database.
 */
package com.xiaomi.market.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.DownloadUri;
import com.xiaomi.market.db.ColumnNames;
import com.xiaomi.market.model.RefInfo;

import java.util.ArrayList;

/**
 * 保存在DB中的下载记录
 */
public class DownloadRecord {
    /**
     * Resolved once when the class loads, so every static helper and update() share this context.
     */
    private static Context context = ToastUtils.getContext();

    public String appId = "";
    public long downloadId = -1;
    public int mState = -1;
    public int mVersionCode = 0;
    public int installMode = 0;
    public String hash = "";
    public String diffHash = "";
    public int diffSize = 0;
    public String ref = "";
    public int refPosition = -1;

    public DownloadRecord() {
    }

    public DownloadRecord(String appId) {
        this.appId = appId;
    }

    public static void remove(String appId) {
        // Builds the per-app uri the same way as findByAppId and update.
        Uri uri = Uri.withAppendedPath(DownloadUri.CONTENT_URI, appId);
        context.getContentResolver().delete(uri, null, null);
    }

    public static DownloadRecord findByAppId(String appId) {
        Cursor results = null;
        try {
            Uri uri = Uri.withAppendedPath(DownloadUri.CONTENT_URI, appId);
            // With a null projection the provider chooses the columns. Because fromCursor reads
            // positions 0 to 9, the provider's default column order must match that layout.
            results = context.getContentResolver().query(uri, null, null, null, null);
            if (results == null) {
                return null;
            }
            // Returns null for a closed or empty cursor, and only the first row is read.
            if (results.isClosed() || !results.moveToFirst()) {
                return null;
            } else {
                return fromCursor(results);
            }
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (results != null) {
                results.close();
            }
        }
    }

    // 查找已有记录，不存在时新建一条；appId为空时返回null
    public static DownloadRecord getOrCreate(String appId) {
        DownloadRecord downloadRecord = null;
        if (TextUtils.isEmpty(appId)) {
            return downloadRecord;
        }

        // A new record is held only in memory; nothing is inserted here.
        downloadRecord = findByAppId(appId);
        if (downloadRecord == null) {
            downloadRecord = new DownloadRecord(appId);
        }

        return downloadRecord;
    }

    public static ArrayList<DownloadRecord> getAll() {
        ArrayList<DownloadRecord> downloadRecords = new ArrayList<DownloadRecord>();
        Cursor results = null;
        try {
            results = context.getContentResolver().query(DownloadUri.CONTENT_URI, ColumnNames.downloadColumns, null, null, null);
            if (results != null && !results.isClosed()) {
                // Rewinds before the loop so the first moveToNext lands on the first row.
                results.moveToPosition(-1);
                while (results.moveToNext()) {
                    downloadRecords.add(fromCursor(results));
                }
            }
        } finally {
            if (results != null) {
                results.close();
            }
        }
        return downloadRecords;
    }
    /**
     * Reads by fixed index: appId, downloadId, hash, state, installMode, diffHash, diffSize, ref,
     * refPosition and versionCode. Any cursor passed in must have these ten columns in this order.
     */
    private static DownloadRecord fromCursor(Cursor results) {
        DownloadRecord downloadRecord = new DownloadRecord();
        downloadRecord.appId = results.getString(0);
        downloadRecord.downloadId = results.getLong(1);
        downloadRecord.hash = results.getString(2);
        downloadRecord.mState = results.getInt(3);
        downloadRecord.installMode = results.getInt(4);
        downloadRecord.diffHash = results.getString(5);
        downloadRecord.diffSize = results.getInt(6);
        downloadRecord.ref = results.getString(7);
        downloadRecord.refPosition = results.getInt(8);
        downloadRecord.mVersionCode = results.getInt(9);
        return downloadRecord;
    }


    /**
     * Builds a new RefInfo from the stored ref and position on each call.
     */
    public RefInfo getRefInfo() {
        return new RefInfo(ref, refPosition);
    }

    /**
     * Sends an update rather than an insert, so a row for appId must already exist for these
     * values to be stored.
     */
    public void update() {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("download_id", downloadId);
        values.put("hash", hash);
        values.put("state", mState);
        values.put("install_mode", installMode);
        values.put("diff_hash", diffHash);
        values.put("diff_size", diffSize);
        values.put("ref", ref);
        values.put("ref_position", refPosition);
        values.put("version_code", mVersionCode);
        Uri uri = Uri.withAppendedPath(DownloadUri.CONTENT_URI, appId);
        context.getContentResolver().update(uri, values, null, null);
    }
}
