/*
 * Wraps the platform DownloadManager behind IDownloadManager as one shared instance, created on
 * first use from the application context. enqueue builds a request with a title, a running
 * notification, a MIME type and a file destination, and returns the platform id. It returns -1
 * when the request is rejected with IllegalArgumentException. query filters by one id, while
 * remove and receiver registration pass straight to the platform or the given context. Registered
 * receivers hear only the download-complete broadcast.
 */
package com.miui.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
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

public class CommonDownloadManager implements IDownloadManager {

    private static final String LOG_TAG = "VersionDownloadManager";


    /**
     * Content URI of the downloads provider; DownloadManagerProperties reuses it and
     * DownloadObserver appends a download id to it.
     */
    public static final Uri DOWNLOAD_PROVIDER_CONTENT_URI = Downloads.Impl.CONTENT_URI;

    /**
     * Same values as the platform DownloadManager status codes; each is a distinct bit.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final String ACTION_DOWNLOAD_COMPLETE =
            "android.intent.action.DOWNLOAD_COMPLETE";

    public static final String EXTRA_DOWNLOAD_ID =
            "extra_download_id";

    /**
     * Column names as they appear in the platform DownloadManager query cursor.
     */
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
    public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
    public static final String COLUMN_LOCAL_URI = "local_uri";

    public static final int ILLEGAL_DOWNLOAD_ID = -1;

    /**
     * Set by the first getDownloadManger call and reused after that.
     */
    private static CommonDownloadManager sInstance = null;

    DownloadManager mDmgr23 = null;

    private CommonDownloadManager(Context context) {
        mDmgr23 = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static CommonDownloadManager getDownloadManger(Context context) {
        if (sInstance == null) {
            // The application context is stored so the singleton holds no reference to the
            // caller's component; later calls ignore their context.
            sInstance = new CommonDownloadManager(context.getApplicationContext());
        }
        return sInstance;
    }


    @Override
    public void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter f = new IntentFilter();
        f.addAction(ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, f);
    }

    @Override
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public long enqueue(Context context, String downloadUrl,
                        String localPath, String showingTitle, boolean isApkType) {
        // Stays -1, the same as ILLEGAL_DOWNLOAD_ID, if the request throws, so callers can tell
        // that nothing was queued.
        long dmDownloadId = -1;
        try {
            // Network mask is -1 (all bits set) when the BuildModelUtil check is true, otherwise
            // Wi-Fi or mobile. APKs take the MIME type mapped from "apk", and others take the type
            // guessed from the URL.
            dmDownloadId = mDmgr23.enqueue(new DownloadManager.Request(Uri.parse(downloadUrl))
                    .setAllowedNetworkTypes(BuildModelUtil.isMeiZu() ? -1 :
                            (DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE))
                    .setAllowedOverRoaming(false)
                    .setTitle(showingTitle)
                    .setShowRunningNotification(true)
                    .setMimeType(isApkType ? MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk") : getMimeType(downloadUrl))
                    .setDestinationUri(Uri.fromFile(new File(localPath)))
                    .setVisibleInDownloadsUi(true));
        } catch (IllegalArgumentException e) {
            // A rejected request is logged and a long toast is shown; no record is kept because
            // the id stays -1.
            Log.e(LOG_TAG, "IllegalArgumentException", e);
            // string resource for the invalid file path message
            ToastUtil.show(2131493663, Toast.LENGTH_LONG);
        }
        return dmDownloadId;
    }

    @Override
    public Cursor query(Context context, long downloadEntryId) {
        // At most one row can match; the caller owns the returned cursor and must close it.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadEntryId);
        return mDmgr23.query(query);
    }

    @Override
    public int remove(long... ids) {
        // Returns the platform's count of removed downloads.
        return mDmgr23.remove(ids);
    }

    private static String getMimeType(String url) {
        String ext = url;
        String extension = "";
        int index = ext.lastIndexOf('/');
        if (-1 != index) {
            ext = ext.substring(index + 1);
        }
        index = ext.lastIndexOf('.');
        if (-1 != index) {
            extension = ext.substring(index + 1);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
