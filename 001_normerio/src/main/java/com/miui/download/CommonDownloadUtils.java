/*
 * Tracks downloads in a private SharedPreferences file, keyed by URL, local path and online id,
 * and moves finished non-APK files out of a hidden temporary folder. downloads() queues through an
 * IDownloadManager, sending non-APK files to a ".download.tmp" folder beside the final path, then
 * records the id, paths, time and id mappings. The lookup methods resolve a URL, local path or
 * online id back to the platform id, whose cursor gives the status. autoRemoveUnusedRecord prunes
 * records whose download is gone or finished and moves successful files into place.
 * DownloadObserver turns provider changes into main-thread progress callbacks, and
 * DownloadReceiver handles completion broadcasts with success and failure hooks that subclasses
 * override.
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
import java.util.Set;

import ming.util.MiuiFileUtils;

public class CommonDownloadUtils {
    private static final String DOWNLOAD_ENTRY_RECORED = "downloadEntryRecord";

    private static final String DOWNLOAD_TMP_DIR = ".download.tmp";

    /**
     * Record keys are a URL, local path or online id with a suffix appended, e.g. URL "u" stores
     * its id under "u_id".
     */
    private static final String RECORD_ENTRY_KEY = "_key";

    private static final String RECORD_ENTRY_ID = "_id";

    private static final String RECORD_LOCAL_PATH = "_localpath";

    private static final String RECORD_DOWNLOAD_TIME = "_time";

    /**
     * Appended to an online id; the value is the download URL.
     */
    private static final String RECORD_ONLINEID_TO_URL = "_onlineid2url";

    /**
     * Appended to a local path; the value is the online id.
     */
    private static final String RECORD_LOCALPATH_TO_ONLINEID = "_localpath2onlineid";

    private static final String RECORD_ONLINEID = "_onlineid";

    /**
     * Appended to a local path; the value is the download URL.
     */
    private static final String RECORD_DOWNLOAD_URL = "_localpath2url";

    /**
     * Suffixes keyed by the URL itself, which removeRecord strips for one URL. Entries keyed by
     * local path or online id are removed separately because their prefix differs.
     */
    private static final String[] RECORD_TABLE = {
            RECORD_ENTRY_ID, RECORD_LOCAL_PATH, RECORD_DOWNLOAD_TIME, RECORD_ENTRY_KEY, RECORD_ONLINEID
    };

    private static SharedPreferences getRecordPref(Context context) {
        return context.getSharedPreferences(
                DOWNLOAD_ENTRY_RECORED,
                Context.MODE_PRIVATE);
    }

    /**
     * Example: "/sdcard/a/b.mp3" becomes "/sdcard/a/.download.tmp/b.mp3".
     */
    private static String getDownloadTmpPathFromFinalPath(String finalPath) {
        File f = new File(finalPath);
        return f.getParent() + File.separator + DOWNLOAD_TMP_DIR
                + File.separator + f.getName();
    }

    /**
     * Inverse of getDownloadTmpPathFromFinalPath: "/sdcard/a/.download.tmp/b.mp3" becomes
     * "/sdcard/a/b.mp3". Paths not in the temporary folder, and null, come back unchanged.
     */
    public static String getFinalPathFromTmpPath(String tmpDownloadFilePath) {
        String finalFilePath = tmpDownloadFilePath;
        File f;
        if (isDownloadTmpFilePath(tmpDownloadFilePath)) {
            f = new File(finalFilePath);
            finalFilePath = f.getParentFile().getParent() + File.separator + f.getName();
        }
        return finalFilePath;
    }

    private static boolean isDownloadTmpFilePath(String tmpPath) {
        // Null gives false; otherwise true only when the immediate parent folder is the temporary
        // folder.
        return tmpPath != null
                && new File(tmpPath).getParentFile().getName().equals(DOWNLOAD_TMP_DIR);
    }

    public static long downloads(Context context, IDownloadManager dmgr, String downloadUrl,
                                 String localPath, String showingTitle, String onlineId, boolean isApkType) {
        File tmpDownloadFile = new File(getDownloadTmpPathFromFinalPath(localPath));
        File destFile = new File(localPath);
        // Clears any leftover file at the temporary path before it is reused.
        tmpDownloadFile.delete();
        // The temporary folder must exist before the platform writes into it.
        MiuiFileUtils.mkdirs(tmpDownloadFile.getParentFile(), 0777, -1, -1);
        // APKs download straight to the final path, and other files to the temporary path, to be
        // moved on completion.
        long dmID = dmgr.enqueue(context, downloadUrl,
                isApkType ? destFile.getAbsolutePath() : tmpDownloadFile.getAbsolutePath(), showingTitle, isApkType);
        // Records are written only when the download was actually queued.
        if (dmID != DownloadManagerProperties.ILLEGAL_DOWNLOAD_ID) {
            SharedPreferences pref = getRecordPref(context);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(downloadUrl + RECORD_ENTRY_KEY, downloadUrl);
            edit.putLong(downloadUrl + RECORD_ENTRY_ID, dmID);
            edit.putString(downloadUrl + RECORD_LOCAL_PATH, localPath);
            edit.putLong(downloadUrl + RECORD_DOWNLOAD_TIME, System.currentTimeMillis());
            edit.putString(localPath + RECORD_DOWNLOAD_URL, downloadUrl);
            // Online-id mappings are stored only when an online id is given, so lookups by online
            // id work only for such downloads.
            if (!Strings.isNullOrEmpty(onlineId)) {
                edit.putString(downloadUrl + RECORD_ONLINEID, onlineId);
                edit.putString(onlineId + RECORD_ONLINEID_TO_URL, downloadUrl);
                edit.putString(localPath + RECORD_LOCALPATH_TO_ONLINEID, onlineId);
            }
            // commit writes synchronously, so the records can be read as soon as this returns.
            edit.commit();
        }
        return dmID;
    }

    /**
     * Returns true only when the URL had a recorded id; the platform download itself is left
     * alone.
     */
    public static boolean removeDownloadRecord(Context context, String downloadUrl) {
        boolean ret = false;
        SharedPreferences pref = getRecordPref(context);
        if (pref.getLong(downloadUrl + RECORD_ENTRY_ID, -1) != -1) {
            SharedPreferences.Editor edit = pref.edit();
            removeRecord(context, edit, downloadUrl);
            edit.commit();
            ret = true;
        }
        return ret;
    }

    /**
     * All removals go into one editor committed at the end, so reads during the loop, including
     * those in removeRecord, still see every original record.
     */
    public static void autoRemoveUnusedRecord(Context context, IDownloadManager dmgr) {
        SharedPreferences pref = getRecordPref(context);
        SharedPreferences.Editor edit = pref.edit();
        long now = System.currentTimeMillis();
        Set<String> keys = pref.getAll().keySet();
        for (String k : keys) {
            // The "_key" entry marks one record per URL, and its value is the URL used to build
            // the other keys.
            if (k.endsWith(RECORD_ENTRY_KEY)) {
                String downloadUrl = pref.getString(k, "");
                long id = pref.getLong(downloadUrl + RECORD_ENTRY_ID, -1);
                String localPath = pref.getString(downloadUrl + RECORD_LOCAL_PATH, "");
                String tmpDownloadFilePath = getDownloadTmpPathFromFinalPath(localPath);
                Cursor c = null;
                try {
                    c = getDownloadEntryCursor(context, dmgr, id);
                    // The platform no longer knows the id, so the record and its temporary file
                    // are dropped.
                    if (c == null || !c.moveToFirst()) {
                        removeRecord(context, edit, downloadUrl);
                        new File(tmpDownloadFilePath).delete();
                    } else {
                        int status = getDownloadStatus(c);
                        // Pending, running and paused downloads keep their records; finished ones
                        // are removed.
                        if (!isDownloading(status) && !isDownloadPaused(status)) {
                            if (isDownloadSuccess(status)) {
                                // A successful download is moved from the temporary folder into
                                // its final place before the record goes.
                                convertToFinalFileFromTmpDowloadFile(context, tmpDownloadFilePath, getDownloadId(context, downloadUrl));
                            }

                            removeRecord(context, edit, downloadUrl);
                            // After a move this file is usually gone; after a failure it removes
                            // the partial file.
                            new File(tmpDownloadFilePath).delete();
                        }
                    }
                } finally {
                    if (c != null) {
                        c.close();
                        c = null;
                    }
                }
            }
        }
        edit.commit();
    }

    /**
     * Reads the stored local path and online id first, because the keys derived from them must be
     * removed alongside the URL-keyed entries.
     */
    private static void removeRecord(Context context, SharedPreferences.Editor edit, String downloadUrl) {
        String localPath = getRecordPref(context).getString(downloadUrl + RECORD_LOCAL_PATH, "");
        if (!Strings.isNullOrEmpty(localPath)) {
            edit.remove(localPath + RECORD_DOWNLOAD_URL);
            edit.remove(localPath + RECORD_LOCALPATH_TO_ONLINEID);
        }
        String onlineId = getRecordPref(context).getString(downloadUrl + RECORD_ONLINEID, "");
        if (!Strings.isNullOrEmpty(onlineId)) {
            edit.remove(onlineId + RECORD_ONLINEID_TO_URL);
        }
        for (String name : RECORD_TABLE) {
            edit.remove(downloadUrl + name);
        }
    }

    public static Cursor getDownloadEntryCursor(Context context, IDownloadManager dmgr, long downloadEntryId) {
        return dmgr.query(context, downloadEntryId);
    }

    /**
     * Returns null when no id is recorded for this key; otherwise the caller must close the
     * cursor.
     */
    public static Cursor getDownloadEntryCursor(Context context, IDownloadManager dmgr, String downloadUrl) {
        Cursor c = null;
        long dmID = getDownloadId(context, downloadUrl);
        if (dmID != DownloadManagerProperties.ILLEGAL_DOWNLOAD_ID) {
            c = getDownloadEntryCursor(context, dmgr, dmID);
        }
        return c;
    }

    /**
     * Resolution chain: the argument is tried first as a URL ("x_id"), then as a local path
     * ("x_localpath2url" to a URL, then its id), then as an online id ("x_onlineid2url" to a URL,
     * then its id). Returns -1 if all three fail.
     */
    public static long getDownloadId(Context context, String downloadUrl) {
        long id = getRecordPref(context).getLong(downloadUrl + RECORD_ENTRY_ID, -1);
        if (id == -1) {
            String realUrl = getRecordPref(context).getString(downloadUrl + RECORD_DOWNLOAD_URL, "");
            if (!Strings.isNullOrEmpty(realUrl)) {
                id = getRecordPref(context).getLong(realUrl + RECORD_ENTRY_ID, -1);
            }
            if (id == -1) {
                realUrl = getRecordPref(context).getString(downloadUrl + RECORD_ONLINEID_TO_URL, "");
                if (!Strings.isNullOrEmpty(realUrl)) {
                    id = getRecordPref(context).getLong(realUrl + RECORD_ENTRY_ID, -1);
                }
            }
        }
        return id;
    }

    /**
     * Returns an empty string when the path has no recorded online id.
     */
    public static String getOnlineId(Context context, String localPath) {
        return getRecordPref(context).getString(localPath + RECORD_LOCALPATH_TO_ONLINEID, "");
    }

    private static String getTmpDownloadFilePath(Cursor c) {
        String tmpDownloadFilePath = c == null ? null : c.getString(c.getColumnIndex(
                DownloadManagerProperties.COLUMN_LOCAL_URI));
        if (tmpDownloadFilePath != null) {
            Uri uri = Uri.parse(tmpDownloadFilePath);
            tmpDownloadFilePath = Uri.decode(uri.getEncodedPath());
        }
        return tmpDownloadFilePath;
    }

    /**
     * Paths outside the temporary folder are returned as they are. Otherwise an existing final
     * file is deleted and the temporary file is renamed over it. The final path is returned even
     * if no temporary file existed.
     */
    private static String convertToFinalFileFromTmpDowloadFile(Context context, String tmpDownloadFilePath, long id) {
        String finalFilePath = getFinalPathFromTmpPath(tmpDownloadFilePath);

        if (!tmpDownloadFilePath.equals(finalFilePath)) {
            if (finalFilePath != null) {
                File tmpFile = new File(tmpDownloadFilePath);
                File finalFile = new File(finalFilePath);
                if (tmpFile.exists()) {
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }
                    tmpFile.renameTo(finalFile);
                    tmpFile.delete();
                }
            } else {
                finalFilePath = tmpDownloadFilePath;
            }
        }
        return finalFilePath;
    }

    public static boolean isDownloadFailed(int status) {
        return status == DownloadManagerProperties.STATUS_FAILED;
    }


    public static boolean isDownloadPaused(int status) {
        return status == DownloadManagerProperties.STATUS_PAUSED;
    }

    public static boolean isDownloadSuccess(int status) {
        return status == DownloadManagerProperties.STATUS_SUCCESSFUL;
    }

    private static boolean isDownloadSuccess(Cursor c) {
        return isDownloadSuccess(getDownloadStatus(c));
    }

    /**
     * Paused counts as downloading here, e.g. status 4 returns true.
     */
    public static boolean isDownloading(int status) {
        return
                status == DownloadManagerProperties.STATUS_PENDING
                        || status == DownloadManagerProperties.STATUS_RUNNING
                        || status == DownloadManagerProperties.STATUS_PAUSED;
    }

    private static boolean isDownloading(Cursor c) {
        return isDownloading(getDownloadStatus(c));
    }

    public static boolean isDownloading(Context context, IDownloadManager dmgr, String downloadUrl) {
        boolean ret = false;
        Cursor c = getDownloadEntryCursor(context, dmgr, downloadUrl);
        try {
            ret = isDownloading(c);
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return ret;
    }

    public static int getDownloadStatus(Context context, IDownloadManager dmgr, String downloadUrl) {
        int ret = -1;
        Cursor c = getDownloadEntryCursor(context, dmgr, downloadUrl);
        try {
            ret = getDownloadStatus(c);
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return ret;
    }

    /**
     * Moves to the first row itself. Returns -1 for a null or empty cursor or a missing status
     * column.
     */
    private static int getDownloadStatus(Cursor c) {
        int status = -1;

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int index = c.getColumnIndex(DownloadManagerProperties.COLUMN_STATUS);
            if (index >= 0 && index < c.getColumnCount()) {
                status = c.getInt(index);
            }
        }
        return status;
    }

    /**
     * Any value other than the five codes, including -1, gives "Unknown Information".
     */
    public static String statusMessage(int status) {
        return (status == DownloadManagerProperties.STATUS_FAILED) ? "Download failed" :
                (status == DownloadManagerProperties.STATUS_PAUSED) ? "Download paused" :
                        (status == DownloadManagerProperties.STATUS_PENDING) ? "Download pending" :
                                (status == DownloadManagerProperties.STATUS_RUNNING) ? "Download in progress" :
                                        (status == DownloadManagerProperties.STATUS_SUCCESSFUL) ? "Download STATUS_SUCCESSFUL" : "Unknown Information";
    }

    /**
     * Watches the provider row of one download at a time and reports byte progress on the main
     * thread through handleDownloadingUpdate.
     */
    public static class DownloadObserver extends ContentObserver {
        Context mContext = null;

        IDownloadManager mDmgr = null;

        Handler mMainThreadHandler = null;

        long mId = -1;

        public DownloadObserver(Context context, IDownloadManager dmgr) {
            // With no handler, onChange is not tied to the main thread, so the work is posted to
            // mMainThreadHandler.
            super(null);
            mContext = context;
            mDmgr = dmgr;
            mMainThreadHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    queryDownloadBytes();
                }
            };
        }

        /**
         * Replaces any earlier watch. Returns the resolved id, or -1 with nothing registered when
         * the URL has no record.
         */
        public long registerObserver(String downloadUrl) {
            if (mId != -1) unRegisterObserver();
            mId = CommonDownloadUtils.getDownloadId(mContext, downloadUrl);
            if (mId != -1) {
                Uri uri = ContentUris.withAppendedId(DownloadManagerProperties.DOWNLOAD_PROVIDER_CONTENT_URI, mId);
                // false: only changes to this exact row URI are observed, not its descendants.
                mContext.getContentResolver().registerContentObserver(uri, false, this);
            }
            return mId;
        }

        public void unRegisterObserver() {
            mContext.getContentResolver().unregisterContentObserver(this);
            mId = -1;
        }

        @Override
        public void onChange(boolean selfChange) {
            // At most one message with what 0 is pending, so a burst of changes leads to a single
            // query.
            if (!mMainThreadHandler.hasMessages(0)) {
                mMainThreadHandler.sendEmptyMessage(0);
            }
        }

        private void queryDownloadBytes() {
            if (mId != -1L) {
                Cursor c = null;
                // The local copy keeps the queried id and the reported id the same.
                long id = mId;
                c = CommonDownloadUtils.getDownloadEntryCursor(mContext, mDmgr, id);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            long totalBytes = -1;
                            long downloadBytes = -1;
                            int index = c.getColumnIndex(DownloadManagerProperties.COLUMN_TOTAL_SIZE_BYTES);
                            if (index >= 0 && index < c.getColumnCount()) {
                                totalBytes = c.getLong(index);
                            }
                            index = c.getColumnIndex(DownloadManagerProperties.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                            if (index >= 0 && index < c.getColumnCount()) {
                                downloadBytes = c.getLong(index);
                            }

                            // Progress is reported only when both sizes are known and positive,
                            // e.g. 0 of 5000 bytes is skipped.
                            if (totalBytes > 0 && downloadBytes > 0) {
                                handleDownloadingUpdate((int) downloadBytes, (int) totalBytes, id);
                            }

                        }
                    } finally {
                        if (c != null) {
                            c.close();
                            c = null;
                        }
                    }
                }
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
        }

        /**
         * Empty hook, called on the main thread; subclasses override it to show progress.
         */
        public void handleDownloadingUpdate(int downloadbBytes, int totalBytes, long identifier) {

        }

    }

    /**
     * Handles download-complete broadcasts. Completed downloads are moved to their final path, and
     * the result goes to the success or failure hooks, which only log here and are meant to be
     * overridden.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        /**
         * With the size check before adding, the queue holds at most 11 ids: at 11 the oldest is
         * dropped before the next is added.
         */
        private static final int MAX_RECORD_COMPLETE_NUM = 10;
        IDownloadManager mDownloadManager = null;
        /**
         * Recently handled ids, so a repeated broadcast for the same download is processed once.
         */
        Queue<Long> mCompleteDownloadId = new LinkedList<Long>();
        private String TAG = "DownloadReceiver";

        /**
         * With this constructor the shared CommonDownloadManager is fetched on the first
         * onReceive.
         */
        public DownloadReceiver() {
            mDownloadManager = null;
        }

        public DownloadReceiver(IDownloadManager downloadManager) {
            mDownloadManager = downloadManager;
        }

        public void handleDownloadFailed(String destionFilePath) {
            Log.i(TAG, "handleDownloadFailed : " + destionFilePath);
        }

        public void handleDownloadFailed(long id) {
            Log.i(TAG, "handleDownloadFailed : " + id);
        }

        public void handleDownloadSuccessed(String destionFilePath) {
            Log.i(TAG, "handleDownloadFailed : " + destionFilePath);
        }

        public void registerReceiver(Context context) {
            mDownloadManager.registerReceiver(context, this);
        }

        public void unregisterReceiver(Context context) {
            mDownloadManager.unregisterReceiver(context, this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDownloadManager == null) {
                mDownloadManager = CommonDownloadManager.getDownloadManger(context.getApplicationContext());
            }
            String action = intent.getAction();
            Log.i(TAG, "action : " + action);
            if (DownloadManagerProperties.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // -1 means the broadcast carried no download id, and it is then ignored.
                long id = intent.getLongExtra(DownloadManagerProperties.EXTRA_DOWNLOAD_ID, -1);

                if (id != -1 && !mCompleteDownloadId.contains(id)) {
                    if (mCompleteDownloadId.size() > MAX_RECORD_COMPLETE_NUM)
                        mCompleteDownloadId.remove();
                    mCompleteDownloadId.add(id);

                    Cursor cursor = null;
                    try {
                        cursor = CommonDownloadUtils.getDownloadEntryCursor(context, mDownloadManager, id);
                        // A missing row is reported by id because there is no path to give.
                        if (cursor == null || !cursor.moveToFirst()) {
                            handleDownloadFailed(id);
                        } else {
                            String destPath = CommonDownloadUtils.getTmpDownloadFilePath(cursor);
                            if (CommonDownloadUtils.isDownloadSuccess(cursor)) {
                                // On success the file is moved out of the temporary folder; the
                                // success hook fires only if the final file exists.
                                destPath = CommonDownloadUtils.convertToFinalFileFromTmpDowloadFile(context, destPath, id);

                                Log.i(TAG, "download success final path : " + destPath);

                                if (!TextUtils.isEmpty(destPath) && new File(destPath).exists()) {
                                    handleDownloadSuccessed(destPath);
                                }
                            } else {
                                // On failure the hook gets the final path derived from the
                                // temporary one, or the id when the cursor had no local path.
                                destPath = CommonDownloadUtils.getFinalPathFromTmpPath(destPath);
                                if (destPath != null) {
                                    handleDownloadFailed(destPath);
                                } else {
                                    handleDownloadFailed(id);
                                }
                            }
                        }
                    }finally {
                        if( cursor  != null)
                            cursor.close();
                    }
                }
            }
        }
    }
}
