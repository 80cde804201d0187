/*
 * Brings the manager's download state in line with the download provider's cursor. It refreshes or
 * opens the cursor, reads the status, reason and byte counts of each row, and forwards them for
 * every download it has mapped to an app. Mapped downloads that no longer appear in the cursor are
 * then cancelled through the owner.
 */
package com.xiaomi.market.data;

import android.text.TextUtils;

import java.util.HashSet;

class CursorSyncTask implements Runnable {
    final DownloadObserverHandler manager;

    CursorSyncTask(DownloadObserverHandler manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int statusColumn;
        // Opens the cursor the first time. If it still can't be opened, the pass is skipped.
        if (this.manager.cursor == null) {
            this.manager.ensureCursor();
            if (this.manager.cursor == null) {
                return;
            }
        } else {
            // An existing cursor is requeried so that it shows the current rows.
            this.manager.cursor.requery();
        }
        int idColumn = this.manager.cursor.getColumnIndexOrThrow("_id");
        statusColumn = this.manager.cursor.getColumnIndexOrThrow("status");
        int reasonColumn = this.manager.cursor.getColumnIndexOrThrow("reason");
        int bytesSoFarColumn = this.manager.cursor.getColumnIndexOrThrow("bytes_so_far");
        int totalBytesColumn = this.manager.cursor.getColumnIndexOrThrow("total_size");
        HashSet hashSet = new HashSet();
        // Rewinds the cursor before the first row, so the loop sees every row even after earlier
        // passes.
        this.manager.cursor.moveToPosition(-1);
        while (this.manager.cursor.moveToNext()) {
            long downloadId = this.manager.cursor.getLong(idColumn);
            // Records each id in the cursor, so the sweep below can find mapped downloads that
            // have disappeared.
            hashSet.add(downloadId);
            String appId = this.manager.owner.downloadIdToPackage.get(downloadId);
            int downloadStatus = this.manager.cursor.getInt(statusColumn);
            int reason = this.manager.cursor.getInt(reasonColumn);
            int soFarBytes = this.manager.cursor.getInt(bytesSoFarColumn);
            int totalBytes = this.manager.cursor.getInt(totalBytesColumn);
            // Rows with no mapped app are not this manager's downloads and are skipped.
            if (!TextUtils.isEmpty(appId)) {
                this.manager.updateState(appId, this.manager.convertStatus(downloadStatus), reason, soFarBytes, totalBytes);
            }
        }
        // Downloads that vanished from the cursor are dropped
        for (Long downloadId : this.manager.owner.downloadIdToPackage.keySet()) {
            if (!hashSet.contains(downloadId)) {
                this.manager.owner.cancelDownload(downloadId);
            }
        }
    }
}
