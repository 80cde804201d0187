/*
 * Refreshes download progress for the packages the manager tracks: it requeries the handler's
 * cursor (registering the observer first if no cursor exists yet), reports each row whose id maps
 * to a package, then drops tracked ids the cursor no longer lists.
 */
package com.xiaomi.market.data;

import android.text.TextUtils;

import java.util.HashSet;

class DownloadQueryTask implements Runnable {
    final DownloadStatusHandler owner;

    DownloadQueryTask(DownloadStatusHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        if (this.owner.cursor == null) {
            this.owner.registerObserver();
            // Registering may still leave no cursor; then nothing is reported and no task is
            // removed this run.
            if (this.owner.cursor == null) {
                return;
            }
        } else {
            this.owner.cursor.requery();
        }
        int columnId = this.owner.cursor.getColumnIndexOrThrow("_id");
        int columnStatus = this.owner.cursor.getColumnIndexOrThrow("status");
        int columnReason = this.owner.cursor.getColumnIndexOrThrow("reason");
        int columnBytesDownloadedSoFar = this.owner.cursor.getColumnIndexOrThrow("bytes_so_far");
        int columnTotalBytes = this.owner.cursor.getColumnIndexOrThrow("total_size");
        HashSet<Long> availableIds = new HashSet<>();
        // Place the cursor before the first row so moveToNext visits every row, including the
        // first.
        this.owner.cursor.moveToPosition(-1);
        while (this.owner.cursor.moveToNext()) {
            long downloadId = this.owner.cursor.getLong(columnId);
            availableIds.add(Long.valueOf(downloadId));
            int status = this.owner.cursor.getInt(columnStatus);
            int reason = this.owner.cursor.getInt(columnReason);
            int downloadBytes = this.owner.cursor.getInt(columnBytesDownloadedSoFar);
            int totalBytes = this.owner.cursor.getInt(columnTotalBytes);
            String packageName = (String) this.owner.manager.packageByDownloadId.get(downloadId);
            if (!TextUtils.isEmpty(packageName)) {
                this.owner.updateStatus(packageName, this.owner.translateStatus(status), reason, downloadBytes, totalBytes);
            }
        }
        // Runs only after the full scan, so an id is removed only if no row carried it.
        for (Long knownId : this.owner.manager.packageByDownloadId.keySet()) {
            if (!availableIds.contains(knownId)) {
                this.owner.manager.removeTask(knownId);
            }
        }
    }
}
