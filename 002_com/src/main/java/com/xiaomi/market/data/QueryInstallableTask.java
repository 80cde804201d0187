/*
 * Started after LoadExtraInfoTask, it reads the download path records from the content provider on
 * a background thread. For each row it saves the PendingDownload record when that download is
 * installable, and otherwise deletes the record by app id. Like the other load tasks it sets
 * mIsLoading and notifies both listeners at start and end. When it finishes it marks updates
 * checked and non-system apps loaded, then starts LocalIgnoreLoadTask.
 */
package com.xiaomi.market.data;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.device.DownloadPathUri;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.PendingDownload;

class QueryInstallableTask extends AsyncTask<Void, Void, Void> {
    final LocalAppManager manager;

    QueryInstallableTask(LocalAppManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onPreExecute() {
        this.manager.mIsLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local installable packages from database : begin");
        }

        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadStart(this.manager.isNonSystemReady());
        }
        if (this.manager.mUpdateListener != null) {
            this.manager.mUpdateListener.onLoadStart(this.manager.hasUpdatableApps());
        }
    }

    @Override
    protected Void doInBackground(Void... args) {
        Cursor cursor = null;
        try {
            cursor = this.manager.mContext.getContentResolver().query(DownloadPathUri.downloadPathUri,
                    DbColumns.downloadPathColumns, null, null, null);
            // A null cursor, or one that is already closed, skips the scan, and the method still
            // returns normally.
            if (cursor != null && !cursor.isClosed()) {
                // Moves to before the first row, so the moveToNext loop visits every row starting
                // at row 0.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    PendingDownload pendingDownload = new PendingDownload();
                    // Reads columns 0 to 3 by position, so the order of
                    // DbColumns.downloadPathColumns must be app id, file path, version code and
                    // download id.
                    pendingDownload.mAppId = cursor.getString(0);
                    pendingDownload.mFilePath = cursor.getString(1);
                    pendingDownload.mVersionCode = cursor.getInt(2);
                    pendingDownload.mDownloadId = cursor.getInt(3);
                    if (pendingDownload.isInstallable()) {
                        PendingDownload.saveRecord(pendingDownload);
                    } else {
                        PendingDownload.deleteRecordById(pendingDownload.mAppId);
                    }
                }
            }
        } finally {
            // Closes the cursor even when a read or a record update throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.manager.mIsLoading = false;
        // Set before the listeners are called, so their onLoadEnd callbacks see the finished
        // state.
        this.manager.mUpdatesChecked = true;
        this.manager.mNonSystemLoaded = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local ignore from database : end");
        }

        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadEnd(this.manager.isNonSystemReady(), true);
        }
        if (this.manager.mUpdateListener != null) {
            this.manager.mUpdateListener.onLoadEnd(this.manager.hasUpdatableApps(), true);
        }
        MarketUtils.executeTask(new LocalIgnoreLoadTask(this.manager), new Void[0]);
    }
}
