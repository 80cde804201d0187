package com.android.providers.downloads.miuiframework;

import android.app.DownloadManager;

/**
 * A query of MiuiDownloadManager's downloads.
 */
public class MiuiDownloadManager$Query extends DownloadManager.Query {
    public MiuiDownloadManager$Query() {
        super();
    }
}
