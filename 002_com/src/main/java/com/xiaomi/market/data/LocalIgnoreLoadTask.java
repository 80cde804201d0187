/*
 * Loads the ignored-update table into LocalAppManager. onPreExecute sets mIsLoading and tells both
 * listeners that loading began. doInBackground reads each package-name and version-code row,
 * groups the parsed version codes into one set per package, and swaps the whole map into
 * mIgnoredVersions at once. onPostExecute clears mIsLoading, tells the listeners that loading
 * ended and, if any apps are installed, queries app info for them.
 */
package com.xiaomi.market.data;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.cache.IgnoreUri;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.db.ColumnNames;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

class LocalIgnoreLoadTask extends AsyncTask<Void, Void, Void> {
    final LocalAppManager manager;

    LocalIgnoreLoadTask(LocalAppManager localAppManager) {
        this.manager = localAppManager;
    }

    @Override
    protected void onPreExecute() {
        // Set on the calling thread before the background query starts, and cleared again in
        // onPostExecute.
        this.manager.mIsLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local ignore from database : begin");
        }
        if (this.manager.mUpdateListener != null) {
            this.manager.mUpdateListener.onLoadStart(this.manager.hasUpdatableApps());
        }
        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadStart(this.manager.isNonSystemReady());
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        this.manager.mIsLoading = false;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local ignore from database : end");
        }
        if (this.manager.mUpdateListener != null) {
            this.manager.mUpdateListener.onLoadEnd(this.manager.hasUpdatableApps(), true);
        }
        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadEnd(this.manager.isNonSystemReady(), true);
        }
        // The follow-up queryAppInfos runs only when installed apps exist.
        if (!this.manager.mInstalledApps.isEmpty()) {
            this.manager.queryAppInfos(this.manager.getAllInstalledApps(), null, false);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        Cursor cursor = this.manager.mContext.getContentResolver().query(IgnoreUri.CONTENT_URI, ColumnNames.localColumns, null, null, null);
        if (cursor != null) {
            try {
                // A fresh map is built and assigned only after all rows are read, so readers never
                // see a half-filled map. A null or closed cursor leaves the old map in place.
                if (!cursor.isClosed()) {
                    ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>> ignoreAll = new ConcurrentHashMap();
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        String packageName = cursor.getString(0);
                        String versionCode = cursor.getString(1);
                        // Rows with an empty package name or an empty version code are skipped.
                        if (!(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionCode))) {
                            CopyOnWriteArraySet<Integer> installSet = (CopyOnWriteArraySet) ignoreAll.get(packageName);
                            // The first row for a package creates its set and later rows add to
                            // it. Duplicates collapse, so rows (p,"5"), (p,"5"), (p,"7") give {5,
                            // 7}.
                            if (installSet == null) {
                                installSet = new CopyOnWriteArraySet();
                                ignoreAll.put(packageName, installSet);
                            }
                            try {
                                installSet.add(Integer.valueOf(Integer.parseInt(versionCode)));
                            } catch (NumberFormatException e) {
                                Log.e("MarketLocalAppManager", "error in parsing version code : " + versionCode);
                            }
                        }
                    }
                    this.manager.mIgnoredVersions = ignoreAll;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
