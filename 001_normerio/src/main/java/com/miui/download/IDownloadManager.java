/*
 * Abstracts the download back end: register completion receivers, queue a URL to a local path for
 * an id, query one entry's cursor, and remove entries.
 */
package com.miui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;

public interface IDownloadManager {
    public void registerReceiver(Context context, BroadcastReceiver receiver);
    public void unregisterReceiver(Context context, BroadcastReceiver receiver);
    /**
     * CommonDownloadUtils treats a returned DownloadManagerProperties.ILLEGAL_DOWNLOAD_ID as not
     * queued.
     */
    public long enqueue(Context context, String downloadUrl,
                        String localPath, String showingTitle, boolean isApkType);
    public Cursor query(Context context, long downloadEntryId);
    public int remove(long... ids);
}
