/*
 * Keeps per-package download status for a DownloadInstallManager and passes changes on to that
 * package's listeners, working on this handler's looper. registerObserver opens one
 * status-filtered download query and watches it with a ContentChangeObserver. Updates, refreshes
 * and startup work are posted to this handler. updateStatus writes into the manager's
 * downloadStates map, which holds one DownloadStatusInfo per package.
 */
package com.xiaomi.market.data;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager$Query;

import java.util.concurrent.CopyOnWriteArraySet;

class DownloadStatusHandler extends Handler {
    /**
     * Stays open after registerObserver so the observer stays attached; it is not closed in this
     * class.
     */
    Cursor cursor;
    final DownloadInstallManager manager;
    private ContentObserver observer = new ContentChangeObserver(this, this);

    public DownloadStatusHandler(DownloadInstallManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
        initialize();
    }

    private void initialize() {
        post(new OwnerRefreshRunnable(this));
    }

    /**
     * Synchronized, with the null check, so the query and observer registration happen at most
     * once.
     */
    final synchronized void registerObserver() {
        if (cursor == null) {
            MiuiDownloadManager$Query query = new MiuiDownloadManager$Query();
            query.setFilterByStatus(7);
            cursor = manager.mDownloadManager.query(query);
            if (cursor != null) {
                cursor.registerContentObserver(observer);
            }
        }
    }

    public void scheduleStatusUpdate(String packageName, int reason) {
        post(new StatusUpdateRunnable(this, packageName, reason));
    }

    /**
     * A new entry starts at status -1, so the first real status counts as a change: old -1 and new
     * 2 fire onStatusChanged(pkg, 2, -1). Every listener gets onProgressUpdate on each call, but
     * onStatusChanged only when the status differs.
     */
    final void updateStatus(String packageName, int status, int reason, int progressBytes, int totalBytes) {
        DownloadStatusInfo downloadStatus = (DownloadStatusInfo) manager.downloadStates.get(packageName);
        if (downloadStatus == null) {
            downloadStatus = new DownloadStatusInfo(manager);
            downloadStatus.status = -1;
            manager.downloadStates.put(packageName, downloadStatus);
        }
        int oldStatus = downloadStatus.status;
        downloadStatus.status = status;
        downloadStatus.reason = reason;
        downloadStatus.progressBytes = progressBytes;
        downloadStatus.totalBytes = totalBytes;
        CopyOnWriteArraySet<DownloadListener2> listeners = (CopyOnWriteArraySet) manager.appListeners.get(packageName);
        if (listeners != null) {
            for (DownloadListener2 listener : listeners) {
                listener.onProgressUpdate(packageName, downloadStatus);
                if (oldStatus != status) {
                    listener.onStatusChanged(packageName, status, oldStatus);
                }
            }
        }
    }

    final void scheduleRefresh() {
        post(new DownloadQueryTask(this));
    }

    /**
     * Maps 1 to 2, 2 to 3 and 4 to 4; any other value, such as 8, becomes -1.
     */
    final int translateStatus(int status) {
        switch (status) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 4:
                return 4;
            default:
                return -1;
        }
    }
}
