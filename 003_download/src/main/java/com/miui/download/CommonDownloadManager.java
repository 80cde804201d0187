/*
 * Wraps the platform DownloadManager in one process-wide instance. getDownloadManger creates it
 * lazily from the application context, and enqueue, query and remove pass straight through to the
 * system service held in mSystemDownloadManager. It re-exports the platform's status codes, column
 * names and completion broadcast so callers can use them from one place, and it registers
 * receivers for that broadcast. enqueue builds a request with a notification, a destination file
 * and a MIME type, and turns a rejected request into ILLEGAL_DOWNLOAD_ID after showing a toast.
 */
package com.miui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Downloads;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.xiaomi.common.library.utils.ToastUtil;

import java.io.File;

import ming.util.BuildModelUtil;

public class CommonDownloadManager {

    public final static String ACTION_DOWNLOAD_COMPLETE =
            android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE;

    public final static String EXTRA_DOWNLOAD_ID = android.app.DownloadManager.EXTRA_DOWNLOAD_ID;
    public static final String COLUMN_STATUS = DownloadManager.COLUMN_STATUS;
    
    public static final String COLUMN_LOCAL_URI = DownloadManager.COLUMN_LOCAL_URI;

    public static final int STATUS_PENDING = DownloadManager.STATUS_PENDING;

    public static final int STATUS_RUNNING = DownloadManager.STATUS_RUNNING;

    public static final int STATUS_PAUSED = DownloadManager.STATUS_PAUSED;

    public static final int STATUS_SUCCESSFUL = DownloadManager.STATUS_SUCCESSFUL;

    public static final int STATUS_FAILED = DownloadManager.STATUS_FAILED;

    /**
     * Returned by enqueue when the request is rejected; the record helpers in CommonDownloadUtils
     * also use it as the default when no id is stored.
     */
    public final static int ILLEGAL_DOWNLOAD_ID = -1;

    /**
     * Column names read from query cursors to report progress in bytes.
     */
    public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
    public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";

    /**
     * Observers register on this URI with a download id appended, so each one hears about a single
     * row.
     */
    public static final Uri DOWNLOAD_PROVIDER_CONTENT_URI =
            Downloads.Impl.CONTENT_URI;

    private static final String LOG_TAG = "VersionDownloadManager";

    private static CommonDownloadManager sInstance = null;

    DownloadManager mSystemDownloadManager = null;

    private CommonDownloadManager(Context context) {
        mSystemDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Always wraps the application context, so the cached instance does not hold the caller's
     * Activity; later calls return the first instance whatever context they pass.
     */
    public static CommonDownloadManager getDownloadManger(Context context) {
        if (sInstance == null) {
            sInstance = new CommonDownloadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Only the completion broadcast passes the filter; the same receiver must later be given to
     * unregisterReceiver on the same context.
     */
    public void registerReceiver(Context context, CommonDownloadUtils.DownloadReceiver downloadReceiver) {
        IntentFilter f = new IntentFilter();
        f.addAction(ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, f);
    }

    public void unregisterReceiver(Context context, CommonDownloadUtils.DownloadReceiver downloadReceiver) {
        context.unregisterReceiver(downloadReceiver);
    }

    /**
     * Returns the system download id, or ILLEGAL_DOWNLOAD_ID when the URL or request is rejected;
     * the context argument is not read.
     */
    public long enqueue(Context context, String downloadUrl, String localPath,
            String showingTitle, boolean autoInstall) {
        try {
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(downloadUrl));

            long id = mSystemDownloadManager.enqueue(req
                    .setAllowedNetworkTypes(BuildModelUtil.isMeiZu() ? -1 : DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(showingTitle)
                    .setShowRunningNotification(true)
                    .setMimeType(autoInstall?MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk") : getMimeType(downloadUrl))
                    .setDestinationUri(Uri.fromFile(new File(localPath)))
                    .setVisibleInDownloadsUi(true));
            return id;
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "IllegalArgumentException", e);
            ToastUtil.show(2131493622, Toast.LENGTH_LONG);
        }
        return ILLEGAL_DOWNLOAD_ID;
    }

    /**
     * The cursor holds at most the one matching row; the caller must close it.
     */
    public Cursor query(Context context, long downloadId) {
        return mSystemDownloadManager.query(new DownloadManager.Query()
                .setFilterById(downloadId));
    }

    public int remove(long... dmids) {
        return mSystemDownloadManager.remove(dmids);
    }

    private static String getMimeType(String url) {
        String fileName = url;
        String type = "";
        int slashIndex = fileName.lastIndexOf('/');
        if (-1 != slashIndex) {
            fileName = fileName.substring(slashIndex + 1);
        }
        int slashIndex2 = fileName.lastIndexOf('.');
        if (-1 != slashIndex2) {
            type = fileName.substring(slashIndex2 + 1);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
    }
}
