/*
 * Loads the recorded downloaded apk files from a content provider in the background and rebuilds
 * the ApkFile registry from them, which DownloadInstallManager.download consults for ready
 * packages. Before the query it marks the LocalAppManager as loading and tells both of its
 * callbacks. Afterwards it clears the loading flag, sets both ignore flags, reports the load end
 * and starts LocalIgnoreLoadTask. As with any AsyncTask, onPreExecute and onPostExecute run on the
 * main thread and only doInBackground runs off it.
 */
package com.xiaomi.market.data;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.market.cache.DownloadPathUris;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.db.ColumnNames;
import com.xiaomi.market.model.ApkFile;

class InstallableQueryTask extends AsyncTask<Void, Void, Void> {
    final LocalAppManager manager;

    InstallableQueryTask(LocalAppManager myLocalAppManager) {
        this.manager = myLocalAppManager;
    }

    @Override
    protected void onPreExecute() {
        this.manager.isLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local installable packages from database : begin");
        }
        if (this.manager.callback != null) {
            this.manager.callback.onLoadStart(this.manager.isPrimaryView());
        }
        if (this.manager.secondCallback != null) {
            this.manager.secondCallback.onLoadStart(this.manager.isSecondaryView());
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        this.manager.isLoading = false;
        this.manager.ignoreLoaded = true;
        this.manager.ignoreChecked = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local ignore from database : end");
        }
        if (this.manager.callback != null) {
            this.manager.callback.onLoadEnd(this.manager.isPrimaryView(), true);
        }
        if (this.manager.secondCallback != null) {
            this.manager.secondCallback.onLoadEnd(this.manager.isSecondaryView(), true);
        }
        // The ignore list load starts only after this load has finished and the callbacks have
        // been told.
        MarketUtils.executeTask(new LocalIgnoreLoadTask(this.manager), new Void[0]);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Indices 0 to 3 read below must match the order of downloadPathColumns: id, path, version
        // code and size.
        Cursor cursor = this.manager.mContext.getContentResolver().query(DownloadPathUris.DOWNLOAD_PATH_URI, ColumnNames.downloadPathColumns, null, null, null);
        // A null cursor skips the rows, and onPostExecute still runs.
        if (cursor != null) {
            try {
                if (!cursor.isClosed()) {
                    // Rewinding to before the first row lets the loop visit every row from the
                    // start.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        ApkFile apkFile = new ApkFile();
                        apkFile.appId = cursor.getString(0);
                        apkFile.filePath = cursor.getString(1);
                        apkFile.mVersionCode = cursor.getInt(2);
                        apkFile.fileSize = cursor.getInt(3);
                        // Rows whose apk is ready are registered; for any other row, the apk is
                        // deleted by id.
                        if (apkFile.isReadyToInstall()) {
                            ApkFile.addApkFile(apkFile);
                        } else {
                            ApkFile.deleteApkFile(apkFile.appId);
                        }
                    }
                }
            } catch (Throwable e) {
                // On any exception the cursor is closed before rethrowing; the normal path closes
                // it below.
                if (cursor != null) {
                    cursor.close();
                }
                throw e;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
