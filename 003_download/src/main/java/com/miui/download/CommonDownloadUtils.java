/*
 * Tracks downloads started through CommonDownloadManager by writing cross-referenced records into
 * a private SharedPreferences file, keyed by URL, local path and online id, so a download's system
 * id can be found again from any of them. downloads() enqueues the file into a hidden
 * ".download.tmp" folder beside its final path, or straight to the final path when
 * auto-installing, and then writes the records. When a download completes, DownloadReceiver, or
 * later autoRemoveUnusedRecord, renames the temporary file to its final name. DownloadObserver
 * watches one download's provider row and reports progress on the main thread, and the status
 * helpers turn COLUMN_STATUS into booleans or messages.
 */
package com.miui.download;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.common.Strings;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import ming.util.MiuiFileUtils;

public class CommonDownloadUtils {

    /**
     * Subclasses override handleDownloadingUpdate to get progress. The observer is built with a
     * null handler, so onChange runs on whatever thread the resolver uses; the query is reposted
     * to the main thread.
     */
    public static class DownloadObserver extends ContentObserver {

        Context mContext = null;

        CommonDownloadManager mDmgr = null;

        Handler mMainThreadHandler = null;

        /**
         * ILLEGAL_DOWNLOAD_ID means nothing is registered, and queryDownloadBytes then does
         * nothing.
         */
        long mId = CommonDownloadManager.ILLEGAL_DOWNLOAD_ID;

        public DownloadObserver(Context context, CommonDownloadManager dmgr) {
            super(null);
            mContext = context;
            mDmgr = dmgr;
            // Any message triggers a progress query; onChange only ever sends what 0.
            mMainThreadHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    queryDownloadBytes();
                }
            };
        }

        /**
         * Drops any earlier registration first, so one observer watches at most one row. The key
         * goes through getDownloadId, so a URL, a recorded local path or an online id all resolve.
         * Returns the id, or ILLEGAL_DOWNLOAD_ID without registering when no record matches.
         */
        public long registerObserver(String downloadUrl) {
            if (mId != CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
                unRegisterObserver();
            }
            mId = CommonDownloadUtils.getDownloadId(mContext, downloadUrl);
            if (mId != CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
                Uri uri = ContentUris.withAppendedId(CommonDownloadManager.DOWNLOAD_PROVIDER_CONTENT_URI, mId);
                // notifyForDescendants is false, so only changes to this exact row URI arrive.
                mContext.getContentResolver().registerContentObserver(uri, false, this);
            }

            return mId;
        }

        public void unRegisterObserver() {
            mContext.getContentResolver().unregisterContentObserver(this);
            // Clearing mId turns any still-queued handler message into a no-op.
            mId = CommonDownloadManager.ILLEGAL_DOWNLOAD_ID;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Coalesce change notifications into a single pending query on the main thread
            if (!mMainThreadHandler.hasMessages(0)) {
                mMainThreadHandler.sendEmptyMessage(0);
            }
        }

        private void queryDownloadBytes() {
            if (mId != CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
                long id = mId;
                Cursor cursor = CommonDownloadUtils.getDownloadEntryCursor(mContext, mDmgr, id);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // -1 marks a missing column. The update is skipped unless both counts are
                        // positive, so nothing fires before the first byte arrives or while the
                        // total size is unknown.
                        long totalBytes = -1;
                        long downloadBytes = -1;
                        int columnIndex = cursor
                                .getColumnIndex(CommonDownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
                            totalBytes = cursor.getLong(columnIndex);
                        }
                        columnIndex = cursor
                                .getColumnIndex(CommonDownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
                            downloadBytes = cursor.getLong(columnIndex);
                        }
                        if (totalBytes > 0 && downloadBytes > 0) {
                            handleDownloadingUpdate((int) downloadBytes, (int) totalBytes, id);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        /**
         * Empty hook, called on the main thread; for example (512000, 2048000, 42) means download
         * 42 is a quarter done.
         */
        public void handleDownloadingUpdate(int downloadedBytes, int totalBytes, long downloadId) {

        }

    }

    private static final String DOWNLOAD_ENTRY_RECORED = "downloadEntryRecord";

    /**
     * Each record key is a URL, local path or online id with one of these suffixes appended:
     * url+"_id" holds the system id, and path+"_localpath2url" maps back to the URL.
     */
    private static final String RECORD_ENTRY_ID = "_id";

    private static final String RECORD_LOCAL_PATH = "_localpath";

    private static final String RECORD_DOWNLOAD_TIME = "_time";

    private static final String RECORD_ENTRY_KEY = "_key";

    private static final String RECORD_DOWNLOAD_URL = "_localpath2url";

    private static final String RECORD_ONLINEID = "_onlineid";

    private static final String RECORD_ONLINEID_TO_URL = "_onlineid2url";

    private static final String RECORD_LOCALPATH_TO_ONLINEID = "_localpath2onlineid";

    /**
     * Name of the hidden folder, beside the final file, that receives in-progress downloads.
     */
    private static final String DOWNLOAD_TMP_DIR = ".download.tmp";
    
    /**
     * The suffixes stored under each URL; removeRecord deletes url plus each one, while the
     * reverse mappings keyed by path or online id are removed separately.
     */
    private static final String[] RECORD_TABLE = {
        RECORD_ENTRY_ID,
        RECORD_LOCAL_PATH,
        RECORD_DOWNLOAD_TIME,
        RECORD_ENTRY_KEY,
        RECORD_ONLINEID,
    };

    private static SharedPreferences getRecordPref(Context context) {
        return context.getSharedPreferences(DOWNLOAD_ENTRY_RECORED, Context.MODE_PRIVATE);
    }

    /**
     * "/sdcard/a/b.apk" becomes "/sdcard/a/.download.tmp/b.apk".
     */
    private static String getDownloadTmpPathFromFinalPath(String path) {
        File finalFile = new File(path);

        return finalFile.getParent() + File.separator + DOWNLOAD_TMP_DIR +File.separator + finalFile.getName();
    }

    /**
     * Inverse of the method above: "/sdcard/a/.download.tmp/b.apk" becomes "/sdcard/a/b.apk"; any
     * other path, null included, is returned unchanged.
     */
    public static String getFinalPathFromTmpPath(String path) {
        if (isDownloadTmpFilePath(path)) {
            File tmpFile = new File(path);

            return tmpFile.getParentFile().getParent() + File.separator + tmpFile.getName();
        } else {

            return path;
        }
    }

    /**
     * Only the name of the immediate parent folder is checked.
     */
    private static boolean isDownloadTmpFilePath(String path) {
        return path != null && (new File(path)).getParentFile().getName().equals(DOWNLOAD_TMP_DIR);
    }
    
    /**
     * Returns the system id or ILLEGAL_DOWNLOAD_ID, and writes records only when the enqueue
     * succeeded. The stored local path is always the final path, even though a download without
     * auto-install sits in the temp folder until it is renamed.
     */
    public static long downloads(Context context, CommonDownloadManager dmgr, String url,
            String path, String description, String onlineId, boolean autoInstall) {
        // set download tmp file , remove file and dir first.
        String tmpDownloadPath = getDownloadTmpPathFromFinalPath(path);
        File tmpDownloadFile = new File(tmpDownloadPath);
        File destFile = new File(path);
        // Removes a leftover file from an earlier attempt at the same temp path before the new
        // download writes there.
        tmpDownloadFile.delete();
        // The temp folder is created, with mode 0777, before enqueueing because the destination's
        // folder must already exist.
        MiuiFileUtils.mkdirs(tmpDownloadFile.getParentFile(), 0777, -1, -1);
        // Auto-install downloads go straight to the final path, so no rename is needed for them
        // later.
        long dmID = dmgr.enqueue(context, url, autoInstall?destFile.getAbsolutePath(): tmpDownloadFile.getAbsolutePath(),
                description, autoInstall);
        if (dmID != CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
            SharedPreferences pref = getRecordPref(context);
            SharedPreferences.Editor edit = pref.edit();
            // autoRemoveUnusedRecord finds every tracked URL by scanning for keys that end in this
            // suffix.
            edit.putString(url + RECORD_ENTRY_KEY, url);
            edit.putLong(url + RECORD_ENTRY_ID, dmID);
            edit.putString(url + RECORD_LOCAL_PATH, path);
            edit.putLong(url + RECORD_DOWNLOAD_TIME, System.currentTimeMillis());
            // The reverse path-to-URL entry lets getDownloadId resolve a download from its local
            // path.
            edit.putString(path + RECORD_DOWNLOAD_URL, url);
            // The online-id mappings are written only when an id was supplied, so lookups by
            // online id fail for downloads started without one.
            if(!Strings.isNullOrEmpty(onlineId)) {
                edit.putString(url + RECORD_ONLINEID, onlineId);
                edit.putString(onlineId + RECORD_ONLINEID_TO_URL, url);
                edit.putString(path + RECORD_LOCALPATH_TO_ONLINEID, onlineId);
            }
            // commit writes synchronously, so getDownloadId can see the new records as soon as
            // this returns.
            edit.commit();
        }

        return dmID;
    }

    /**
     * Returns true only when a system id was recorded for the URL; the system download and its
     * files are left alone.
     */
    public static boolean removeDownloadRecord(Context context, String url) {
        boolean ret = false;
        SharedPreferences pref = getRecordPref(context);
        long id = pref.getLong(url + RECORD_ENTRY_ID, CommonDownloadManager.ILLEGAL_DOWNLOAD_ID);
        if (id != CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
            SharedPreferences.Editor edit = pref.edit();
            removeRecord(context, edit, url);
            edit.commit();
            ret = true;
        }
        return ret;
    }

    /**
     * Sweeps every recorded URL. Downloads still pending, running or paused are kept. Finished
     * ones are cleaned up, and a successful one is first renamed from its temp path to its final
     * path. Records whose id no longer has a row in the system are dropped along with their temp
     * file.
     */
    public static void autoRemoveUnusedRecord(Context context, CommonDownloadManager dmgr) {
        SharedPreferences pref = getRecordPref(context);
        SharedPreferences.Editor edit = pref.edit();
        System.currentTimeMillis();
        for (String key : pref.getAll().keySet()) {
            if (key.endsWith(RECORD_ENTRY_KEY)) {
                // Keys ending in "_key" store the URL itself as their value.
                String url = pref.getString(key, "");
                long id = pref.getLong(url + RECORD_ENTRY_ID,
                        CommonDownloadManager.ILLEGAL_DOWNLOAD_ID);
                String localPath = pref.getString(url + RECORD_LOCAL_PATH, "");
                String tmppath = getDownloadTmpPathFromFinalPath(localPath);
                Cursor cursor = getDownloadEntryCursor(context, dmgr, id);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = getDownloadStatus(cursor);
                        if (!isDownloading(status) && !isDownloadPaused(status)) {
                            if (isDownloadSuccess(status)) {
                                convertToFinalFileFromTmpDowloadFile(context, tmppath, getDownloadId(context, url));
                            }
                            removeRecord(context, edit, url);
                            // After a successful rename the temp file is already gone; this delete
                            // clears what a failed download left behind.
                            new File(tmppath).delete();
                        }
                    } else {
                        // No row means the system no longer has this download, so its record and
                        // temp file are discarded.
                        removeRecord(context, edit, url);
                        new File(tmppath).delete();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        // All removals are applied in one commit after the loop. Until then, reads still see the
        // old values, which removeRecord needs in order to find each path and online id.
        edit.commit();
    }

    /**
     * Reads the stored values rather than the edit, so it must run before the edit is committed.
     * It queues removal of the reverse path and online-id mappings, then of every per-URL field.
     */
    private static void removeRecord(Context context, SharedPreferences.Editor edit, String url) {
        String localPath = getRecordPref(context).getString(url + RECORD_LOCAL_PATH, "");
        if (!Strings.isNullOrEmpty(localPath)) {
            edit.remove(localPath + RECORD_DOWNLOAD_URL);
            edit.remove(localPath + RECORD_LOCALPATH_TO_ONLINEID);
        }
        String onlineId= getRecordPref(context).getString(url + RECORD_ONLINEID, "");
        if(!Strings.isNullOrEmpty(onlineId)) {
            edit.remove(onlineId +RECORD_ONLINEID_TO_URL);
        }
        for(String field: RECORD_TABLE) {
            edit.remove(url+field);
        }
    }

    /**
     * Callers must close the returned cursor.
     */
    public static Cursor getDownloadEntryCursor(Context context, CommonDownloadManager dmgr,
            long id) {
        Cursor cursor = dmgr.query(context, id);
        return cursor;
    }

    /**
     * Returns null when no record matches the key, and callers check for that.
     */
    public static Cursor getDownloadEntryCursor(Context context, CommonDownloadManager dmgr,
            String url) {
        Cursor cursor = null;
        long dmID = getDownloadId(context, url);
        if (dmID != CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
            cursor = getDownloadEntryCursor(context, dmgr, dmID);
        }
        return cursor;
    }
    
    /**
     * Example: for the key "/sdcard/a/b.apk" there is no "/sdcard/a/b.apk_id", so
     * "/sdcard/a/b.apk_localpath2url" supplies the URL, and URL+"_id" then gives the system id.
     */
    public static long getDownloadId(Context context, String url) {
        long dmID = getRecordPref(context).getLong(url + RECORD_ENTRY_ID,
                CommonDownloadManager.ILLEGAL_DOWNLOAD_ID);
        if (dmID == CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
            // Fall back to treating the key as a local path, then as an online id
            String downloadUrl = getRecordPref(context).getString(url+RECORD_DOWNLOAD_URL, "");
            if(!Strings.isNullOrEmpty(downloadUrl)) {
                dmID = getRecordPref(context).getLong(downloadUrl +RECORD_ENTRY_ID,
                        CommonDownloadManager.ILLEGAL_DOWNLOAD_ID);
            }
            if(dmID == CommonDownloadManager.ILLEGAL_DOWNLOAD_ID) {
             downloadUrl = getRecordPref(context).getString(url+RECORD_ONLINEID_TO_URL, "");
             if(!Strings.isNullOrEmpty(downloadUrl)) {
                 dmID = getRecordPref(context).getLong(downloadUrl +RECORD_ENTRY_ID,
                         CommonDownloadManager.ILLEGAL_DOWNLOAD_ID);
             }
            }
        }

        return dmID;
    }
    
    /**
     * Returns "" when no online id was recorded for the path.
     */
    public static String getOnlineId(Context context, String path) { 
        return getRecordPref(context).getString(path +RECORD_LOCALPATH_TO_ONLINEID, "");
    }

    private static String getTmpDownloadFilePath(Cursor cursor) {
        String path = null;
        if(cursor == null) {
            path = null;
        } else {
            int columnIndex = cursor.getColumnIndex(CommonDownloadManager.COLUMN_LOCAL_URI);
            path = cursor.getString(columnIndex);
        }
        if(path != null) {
            Uri uri = Uri.parse(path);
            path = Uri.decode(uri.getEncodedPath());
        }

        return path;
    }

    /**
     * Renames the temp file onto the final path, replacing any existing file there, and returns
     * the final path. A path outside the temp folder is returned as is, with nothing moved. The id
     * argument is not read.
     */
    private static String convertToFinalFileFromTmpDowloadFile(Context context, String tmpPath, long id) {
        String finalPath = getFinalPathFromTmpPath(tmpPath);
        if (!tmpPath.equals(finalPath)) {
            if(finalPath != null) {
                File tmpFile = new File(tmpPath);
                File finalFile = new File(finalPath);

                if (tmpFile.exists()) {
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }
                    tmpFile.renameTo(finalFile);
                    tmpFile.delete();
                }
            } else {
                finalPath = tmpPath;
            }
        }

        return finalPath;
    }
    
    public static boolean isDownloadFailed(int status) {
        return status == CommonDownloadManager.STATUS_FAILED;
    }
    
    public static boolean isDownloadPaused(int status) {
        return status == CommonDownloadManager.STATUS_PAUSED;
    }

    public static boolean isDownloadSuccess(int status) {
        return status == CommonDownloadManager.STATUS_SUCCESSFUL;
    }
    
    private static boolean isDownloadSuccess(Cursor cursor) {
        return isDownloadSuccess(getDownloadStatus(cursor));
    }

    /**
     * Paused counts as downloading here as well; -1 (no record or no row) counts as not
     * downloading.
     */
    public static boolean isDownloading(int status) {
        return status == CommonDownloadManager.STATUS_PENDING
                || status == CommonDownloadManager.STATUS_RUNNING
                || status == CommonDownloadManager.STATUS_PAUSED;
    }

    private static boolean isDownloading(Cursor cursor) {
        return isDownloading(getDownloadStatus(cursor));
    }

    /**
     * The cursor is null when the key has no record, and then the result is false.
     */
    public static boolean isDownloading(Context context, CommonDownloadManager dmgr, String url) {
        Cursor cursor = CommonDownloadUtils.getDownloadEntryCursor(context, dmgr, url);
        boolean ret = false;
        try {
            ret = isDownloading(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns -1 when the key has no record or the system has no row for it.
     */
    public static int getDownloadStatus(Context context, CommonDownloadManager dmgr, String url) {
        Cursor cursor = CommonDownloadUtils.getDownloadEntryCursor(context, dmgr, url);
        int ret = -1;
        try {
            ret = getDownloadStatus(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
    
    /**
     * Moves to the first row itself; returns -1 for a null or empty cursor or a missing status
     * column.
     */
    private static int getDownloadStatus(Cursor cursor) {
        int status = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(CommonDownloadManager.COLUMN_STATUS);
            if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
                status = cursor.getInt(columnIndex);
            }
        }
        return status;
    }

    /**
     * Fixed English strings; any other code, including the -1 from the helpers above, maps to
     * "Unknown Information".
     */
    public static String statusMessage(int status) {
        switch (status) {
            case CommonDownloadManager.STATUS_FAILED:
                return "Download failed";

            case CommonDownloadManager.STATUS_PAUSED:
                return "Download paused";

            case CommonDownloadManager.STATUS_PENDING:
                return "Download pending";

            case CommonDownloadManager.STATUS_RUNNING:
                return "Download in progress";

            case CommonDownloadManager.STATUS_SUCCESSFUL:
                return "Download STATUS_SUCCESSFUL";

            default:
                return "Unknown Information";
        }
    }
    
    /**
     * Receives completion broadcasts and hands results to overridable hooks. It remembers recently
     * seen ids so that a repeated broadcast for the same download is ignored.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        /**
         * The size check runs before each add, so the queue can hold up to 11 ids: at size 10
         * nothing is evicted and the add makes 11; at 11 one is evicted and the add makes 11
         * again.
         */
        private static final int MAX_RECORD_COMPLETE_NUM = 10; 
        CommonDownloadManager mDownloadManager;
        Queue<Long> mCompleteDownloadId = new LinkedList<Long>();
        private String TAG = "DownloadReceiver";
        
        /**
         * With this constructor the manager is filled in by the first onReceive, but
         * registerReceiver and unregisterReceiver need it set before they are called.
         */
        public DownloadReceiver() {
            mDownloadManager = null;
        }
        public DownloadReceiver(CommonDownloadManager downloadManager) {
            mDownloadManager = downloadManager;
        }
        /**
         * The path overload is used when a path could be worked out; the id overload is used
         * otherwise.
         */
        public void handleDownloadFailed(String name) {
            Log.i(TAG, "handleDownloadFailed : " + name);
        }

        public void handleDownloadFailed(long id) {
            Log.i(TAG, "handleDownloadFailed : " + id);
        }

        public void handleDownloadSuccessed(String name) {
            Log.i(TAG, "handleDownloadSuccessed : " + name);
        }

        public void registerReceiver(Context context) {
            mDownloadManager.registerReceiver(context, this);
        }
        
        public void unregisterReceiver(Context context) {
            mDownloadManager.unregisterReceiver(context, this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(mDownloadManager == null) {
                mDownloadManager = CommonDownloadManager.getDownloadManger(context.getApplicationContext());
            }
            String action = intent.getAction();
            Log.i(TAG, "action : " + action);
            if (CommonDownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // A missing extra defaults to -1, which equals ILLEGAL_DOWNLOAD_ID, so such
                // broadcasts are ignored.
                long id = intent.getLongExtra(CommonDownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != CommonDownloadManager.ILLEGAL_DOWNLOAD_ID && !mCompleteDownloadId.contains(id)) {
                    if (mCompleteDownloadId.size() > MAX_RECORD_COMPLETE_NUM) {
                        mCompleteDownloadId.remove();
                    }
                    mCompleteDownloadId.add(id);
                    Cursor cursor = CommonDownloadUtils.getDownloadEntryCursor(context, mDownloadManager, id);
                    try {
                        if(cursor != null && cursor.moveToFirst()) {
                            // The system row's local URI is normally the temp path given by
                            // downloads().
                            String destionFilePath = getTmpDownloadFilePath(cursor);
                            if (isDownloadSuccess(cursor)) {
                                // On success the file is renamed to its final name, and the hook
                                // fires only if that file exists.
                                destionFilePath = convertToFinalFileFromTmpDowloadFile(context,
                                        destionFilePath, id);
                                Log.i(TAG, "download success final path : " + destionFilePath);
                                if(!TextUtils.isEmpty(destionFilePath) && new File(destionFilePath).exists()){
                                    handleDownloadSuccessed(destionFilePath);
                                }

                            } else {
                                // For any other status the failure is reported with the intended
                                // final path rather than the temp one.
                                destionFilePath = CommonDownloadUtils.getFinalPathFromTmpPath(destionFilePath);
                                if(destionFilePath != null) {
                                    handleDownloadFailed(destionFilePath);
                                } else {
                                    handleDownloadFailed(id);
                                }
                            }
                        } else {
                            // The system has no row for this id, so only the id can be reported.
                            handleDownloadFailed(id);
                        }
                    } finally {
                        if(cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }
}
