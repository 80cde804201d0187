/*
 * Holds, as mutable static fields, the status codes, broadcast name, extra key, cursor columns,
 * provider URI and invalid-id value that CommonDownloadUtils compares against. They repeat the
 * constants in CommonDownloadManager.
 */
package com.miui.download;

import android.net.Uri;

public class DownloadManagerProperties {

    public static int STATUS_PENDING= 1;
    public static int STATUS_RUNNING=2;
    public static int STATUS_PAUSED=4;
    public static int STATUS_SUCCESSFUL=8;
    public static int STATUS_FAILED=16;

    public static String ACTION_DOWNLOAD_COMPLETE=
            "android.intent.action.DOWNLOAD_COMPLETE";

    public static String EXTRA_DOWNLOAD_ID=
            "extra_download_id";

    public static String COLUMN_STATUS = "status";
    public static String COLUMN_LOCAL_URI = "local_uri";
    public static String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
    public static String COLUMN_TOTAL_SIZE_BYTES = "total_size";

    /**
     * Reading this field initializes CommonDownloadManager's constants first.
     */
    public static Uri DOWNLOAD_PROVIDER_CONTENT_URI = CommonDownloadManager.DOWNLOAD_PROVIDER_CONTENT_URI;

    /**
     * Matches the -1 default used for missing ids in the preference lookups.
     */
    public static int ILLEGAL_DOWNLOAD_ID = -1;
}
