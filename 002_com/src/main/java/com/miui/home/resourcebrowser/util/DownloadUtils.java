/*
 * Keeps a record of downloads started through a DownloadHelper and finishes them when the system
 * reports completion. Unless told to overwrite, enqueueDownload points the download at a hidden
 * .download.tmp folder beside the target. It also stores entries keyed by URL, local path and
 * online id in a private preferences file. The query helpers turn a recorded key into a download
 * id, then into a cursor and a status code. DownloadReceiver takes the completion broadcast and
 * moves a successful file from the temporary folder to its final path. It then updates the
 * helper's file uri and maps the final path back to its URL through the same preferences.
 */
package com.miui.home.resourcebrowser.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.miui.common.Strings;
import com.miui.home.prefs.DownloadHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import ming.util.MiuiFileUtils;

public class DownloadUtils {
    private static final String[] downloadColumns = new String[] {
        "_id",
        "_localpath",
        "_time",
        "_key"
    };
    /**
     * All download records live in one private preferences file; every entry key is a URL, a local
     * path or an online id followed by a suffix.
     */
    private static SharedPreferences getRecordPreferences(Context context) {
        return context.getSharedPreferences("downloadEntryRecord", Context.MODE_PRIVATE);
    }
    /**
     * Places the file in a .download.tmp folder under its own parent; for example /sdcard/a/b.zip
     * becomes /sdcard/a/.download.tmp/b.zip.
     */
    private static String getTmpPath(String inStr) {
        File file = new File(inStr);
        String parentDir = file.getParent();
        return parentDir + File.separator + ".download.tmp" + File.separator + file.getName();
    }
    /**
     * Undoes getTmpPath by dropping the .download.tmp folder: /sdcard/a/.download.tmp/b.zip gives
     * /sdcard/a/b.zip, and any path not inside such a folder comes back unchanged.
     */
    public static String getFinalPathFromTmpPath(String inStr) {
        String finalPathStr;
        if (isTmpPath(inStr)) {
            File file = new File(inStr);
            File parentDirFile = file.getParentFile();
            finalPathStr = parentDirFile.getParent() + File.separator + file.getName();
        } else {
            finalPathStr = inStr;
        }
        return finalPathStr;
    }
    /**
     * True only when the immediate parent folder is named .download.tmp; a null path gives false.
     */
    private static boolean isTmpPath(String path) {
        File file = null;
        return path != null && (file = new File(path)).getParentFile().getName().equals(".download.tmp");
    }
    public static long enqueueDownload(Context context, DownloadHelper downloader, String url, String localPath, String title, String onlineId, boolean overwrite) {
        File tmpFile = new File(getTmpPath(localPath));
        File dstFile = new File(localPath);
        // Clears a leftover temporary file from an earlier attempt; the temporary folder is
        // created even when overwrite sends the download straight to the final path.
        tmpFile.delete();
        MiuiFileUtils.mkdirs(tmpFile.getParentFile(), 511, -1, -1);
        // With overwrite the helper writes to the final path at once, so no later move happens;
        // otherwise it writes to the temporary path, which the receiver moves on success.
        long downloadId = downloader.enqueue(context, url, (overwrite ? dstFile : tmpFile).getAbsolutePath(), title, overwrite);
        // Records are written only for an accepted download; -1 means the helper refused it, and
        // that -1 is returned unchanged.
        if (downloadId != -1) {
            SharedPreferences sp = getRecordPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(url + "_key", url);
            editor.putLong(url + "_id", downloadId);
            editor.putString(url + "_localpath", localPath);
            editor.putLong(url + "_time", System.currentTimeMillis());
            // This reverse entry is keyed by the final path, which is the path the receiver looks
            // up after moving the file.
            editor.putString(localPath + "_localpath2url", url);
            // The online-id links are stored only when an id is given; getOnlineId returns an
            // empty string for a path without one.
            if (!Strings.isNullOrEmpty(onlineId)) {
                editor.putString(url + "_onlineid", onlineId);
                editor.putString(onlineId + "_onlineid2url", url);
                editor.putString(localPath + "_localpath2onlineid", onlineId);
            }
            // commit writes synchronously, so the records are on disk when this method returns.
            editor.commit();
        }
        return downloadId;
    }
    public static Cursor queryDownloadById(Context context, DownloadHelper downloader, long downloadId) {
        return downloader.query(context, downloadId);
    }
    /**
     * Returns null when no id is recorded for the key; otherwise the caller owns the returned
     * cursor and must close it.
     */
    public static Cursor queryDownloadByKey(Context context, DownloadHelper downloader, String key) {
        Cursor cur = null;
        long downloadId = getDownloadId(context, key);
        if (downloadId != -1) {
            cur = queryDownloadById(context, downloader, downloadId);
        }
        return cur;
    }
    /**
     * Looks up key + _id first; only when that misses (-1) does it try two further lookups, each
     * reading a string stored under the key with another suffix and using it as the prefix of an
     * _id entry. Returns -1 when all three miss.
     */
    public static long getDownloadId(Context context, String key) {
        long downloadId = getRecordPreferences(context).getLong(key + "_id", -1);
        if (downloadId == -1) {
            String localPath =getRecordPreferences(context).getString(key + "_localpath2url", "");
            if (!Strings.isNullOrEmpty(localPath)) {
                downloadId = getRecordPreferences(context).getLong(localPath + "_id", -1);
            }
            if (downloadId == -1) {
                String onlineId = getRecordPreferences(context).getString(key + "_onlineid2url", "");
                if (!Strings.isNullOrEmpty(onlineId)) {
                    downloadId = getRecordPreferences(context).getLong(onlineId + "_id", -1);
                }
            }
        }
        return downloadId;
    }
    /**
     * The final local path recorded for a download URL, or null when none is recorded.
     */
    public static String getDownloadFilePath(Context context, String url) {
        return getRecordPreferences(context).getString(url + "_localpath", null);
    }
    public static String getOnlineId(Context context, String localPath) {
        return getRecordPreferences(context).getString(localPath + "_localpath2onlineid", "");
    }
    static String getLocalPathFromCursor(Cursor cursor) {
        String path = cursor == null ? null
                : cursor.getString(cursor.getColumnIndex("local_uri"));

        if (path != null) {
            //convert uri to a path
            Uri uri = Uri.parse(path);
            path = Uri.decode(uri.getEncodedPath());
        }

        return path;
    }
    /**
     * Returns where the file should be found: inPath itself when it is not temporary. For a
     * temporary path, any existing target is deleted first so the rename has a free name. The
     * helper is then told the new location so later queries report it. When the temporary file is
     * already gone, the final path is still returned with no move.
     */
    static String moveToFinalPath(Context context, String inPath, long downloadId) {
        String dstPath = getFinalPathFromTmpPath(inPath);
        if (!inPath.equals(dstPath)) {
            if (dstPath != null) {
                File inFile = new File(inPath);
                File dstFile = new File(dstPath);
                if (inFile.exists()) {
                    if (dstFile.exists()) {
                        dstFile.delete();
                    }
                    inFile.renameTo(dstFile);
                    inFile.delete();
                    DownloadHelper.getInstance(context.getApplicationContext()).updateDownloadFileUri(dstPath, downloadId);
                }
            } else {
                dstPath = inPath;
            }
        }
        return dstPath;
    }
    public static boolean isDownloadFailed(int downloadStatus) {
        return downloadStatus == DownloadManager.STATUS_FAILED;
    }
    public static boolean isDownloadPaused(int downloadStatus) {
        return downloadStatus == DownloadManager.STATUS_PAUSED;
    }
    public static boolean isDownloadSuccess(int downloadStatus) {
        return downloadStatus == DownloadManager.STATUS_SUCCESSFUL;
    }
    private static boolean isDownloadSuccess(Cursor cursor) {
        return isDownloadSuccess(getDownloadStatus(cursor));
    }
    /**
     * Paused counts as still downloading, so a paused download is treated as neither failed nor
     * finished.
     */
    public static boolean isDownloading(int downloadStatus) {
        return downloadStatus == DownloadManager.STATUS_PAUSED || downloadStatus == DownloadManager.STATUS_PENDING || downloadStatus == DownloadManager.STATUS_RUNNING;
    }
    private static boolean isDownloading(Cursor c) {
        return isDownloading(getDownloadStatus(c));
    }
    /**
     * Closes the cursor in every case; when no id is recorded the cursor is null and the result is
     * false.
     */
    public static boolean isDownloadingByKey(Context context, DownloadHelper downloader, String key) {
        Cursor c = queryDownloadByKey(context, downloader, key);
        try {
            return isDownloading(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    public static int getDownloadStatusByKey(Context context, DownloadHelper downloader, String key) {
        Cursor c = queryDownloadByKey(context, downloader, key);
        try {
            return getDownloadStatus(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    /**
     * Reads only the first row. It returns -1 for a null or empty cursor or a missing status
     * column, and -1 matches none of the DownloadManager status constants, so each is* check above
     * gives false for it.
     */
    private static int getDownloadStatus(Cursor c) {
        int status = -1;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            int columnIdx = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (columnIdx >= 0 && columnIdx < c.getColumnCount()) {
                status = c.getInt(columnIdx);
            }
        }

        return status;
    }

    /**
     * Broadcast receiver for download completion; the public handle and on methods are hooks that
     * a subclass can override to react to results.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        /**
         * Ids already handled, oldest first, so a repeated completion broadcast for the same id is
         * ignored.
         */
        Queue<Long> mCompleteDownloadId = new LinkedList<Long>();
        private static final int MAX_RECORD_COMPLETE_NUM = 10;
        private String TAG ="DownloadReceiver";
        /**
         * Null after the no-argument constructor; onReceive fills it from the application context,
         * but registerReceiver and unregisterReceiver need it set beforehand.
         */
        DownloadHelper mDownloadManager = null;
        public DownloadReceiver() {

        }
        public DownloadReceiver(DownloadHelper dm) {
            mDownloadManager = dm;
        }
        /**
         * Logs only; called with the final path when a download ends without success.
         */
        public void handleDownloadFailed(String localPath) {
            Log.i(TAG, "handleDownloadFailed : " + localPath);
        }
        /**
         * Logs only; called when no path can be given, as when the id has no row.
         */
        public void handleDownloadFailed(long download_id) {
            Log.i(TAG, "handleDownloadFailed : " + download_id);
        }
        /**
         * Logs only; called with the final path once a successful file is in place.
         */
        public void handleDownloadSuccessed(String localPath) {
            Log.i(TAG, "handleDownloadFailed : " + localPath);
        }
        /**
         * A no-op hook, told the URL of a recorded download when it starts. No broadcast that
         * this receiver takes reports a start.
         */
        public void onDownloadStarted(String url) {
        }
        /**
         * A no-op hook, told the URL of a recorded download once its file stands at its final path.
         */
        public void onDownloadFinished(String url) {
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
                mDownloadManager = DownloadHelper.getInstance(context.getApplicationContext());
            }
            String action = intent.getAction();
            Log.i(TAG, "action : " + action);
            // Any other action is ignored.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The id is recorded before the query runs, so a broadcast is never processed
                // twice, even one whose handling found no row.
                if (downloadId != -1&&!mCompleteDownloadId.contains(downloadId)) {
                    // Evicts the oldest id once more than ten are held, so the queue peaks at
                    // eleven: at size 11 one id is removed and one added, leaving 11.
                    if (mCompleteDownloadId.size() > MAX_RECORD_COMPLETE_NUM) {
                        mCompleteDownloadId.remove();
                    }
                    mCompleteDownloadId.add(downloadId);
                    Cursor cursor = DownloadUtils.queryDownloadById(context, mDownloadManager, downloadId);
                    try {
                        // A missing row, such as a download no longer known to the system, is
                        // reported as a failure by id.
                        if (cursor != null && cursor.moveToFirst()) {
                            String localPath = DownloadUtils.getLocalPathFromCursor(cursor);
                            if (DownloadUtils.isDownloadSuccess(cursor)) {
                                String uri = DownloadUtils.moveToFinalPath(context, localPath, downloadId);
                                Log.i(TAG, "download success final path : " + uri);
                                // An empty result or a file missing at the final path reports
                                // neither success nor failure.
                                if(TextUtils.isEmpty(uri)||!new File(uri).exists()){
                                } else {
                                    handleDownloadSuccessed(uri);
                                    // The final path maps back to the URL through the entry that
                                    // enqueueDownload wrote; a download with no such entry gets no
                                    // finished call.
                                    String url = getRecordPreferences(context).getString(uri + "_localpath2url", "");
                                    if (!TextUtils.isEmpty(url)) {
                                        onDownloadFinished(url);
                                    }
                                }
                            } else {
                                // Failures are reported under the final path rather than the
                                // temporary one, so handlers see the path that was asked for.
                                String localPath4Failed = DownloadUtils.getFinalPathFromTmpPath(localPath);
                                if (localPath4Failed != null) {
                                    handleDownloadFailed(localPath4Failed);
                                } else {
                                    handleDownloadFailed(downloadId);
                                }
                            }
                        } else {
                            handleDownloadFailed(downloadId);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }
}
