package com.android.providers.downloads.miuiframework;

import android.app.DownloadManager;
import android.net.Uri;

/**
 * A download request for MiuiDownloadManager.
 */
public class MiuiDownloadManager$Request extends DownloadManager.Request {
    public MiuiDownloadManager$Request(Uri uri) {
        super(uri);
    }
}
