/*
 * Scans all installed packages in the background and builds two fresh maps keyed by package name,
 * one of every package and one without system apps, then swaps them into the LocalAppManager.
 * Around the scan it sets and clears the manager's loading flag and tells both callbacks of the
 * start and end. After the swap, on the main thread, it rebuilds the manager's derived maps,
 * refreshes ignore state and starts LocalAppsLoadTask, so that task runs after the new maps are in
 * place.
 */
package com.xiaomi.market.data;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.LocalPackageInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class SystemAppsQueryTask extends AsyncTask<Void, Void, Void> {
    final LocalAppManager manager;

    SystemAppsQueryTask(LocalAppManager myLocalAppManager) {
        this.manager = myLocalAppManager;
    }

    @Override
    protected void onPreExecute() {
        this.manager.isLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from system : begin");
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
        this.manager.systemAppsLoaded = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from system : end");
        }
        if (this.manager.callback != null) {
            this.manager.callback.onLoadEnd(this.manager.isPrimaryView(), true);
        }
        if (this.manager.secondCallback != null) {
            this.manager.secondCallback.onLoadEnd(this.manager.isSecondaryView(), true);
        }
        // The derived maps and ignore state are rebuilt only after systemAppsLoaded is set and the
        // callbacks have been told.
        this.manager.updateLocalAppMaps();
        this.manager.refreshIgnoreState();
        MarketUtils.executeTask(new LocalAppsLoadTask(this.manager), new Void[0]);
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<PackageInfo> packages = this.manager.mContext.getPackageManager().getInstalledPackages(0);
        ConcurrentHashMap<String, LocalPackageInfo> newLocalApps = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, LocalPackageInfo> newNonSystemApps = new ConcurrentHashMap<>();
        for (PackageInfo info : packages) {
            // Packages without applicationInfo, and those for which buildLocalAppInfo returns
            // null, are skipped; a repeated package name keeps the last entry.
            if (info.applicationInfo != null) {
                LocalPackageInfo localAppInfo = LocalAppManager.buildLocalAppInfo(this.manager, info);
                if (localAppInfo != null) {
                    newLocalApps.put(localAppInfo.packageName, localAppInfo);
                    if (!localAppInfo.mSystemApp) {
                        newNonSystemApps.put(localAppInfo.packageName, localAppInfo);
                    }
                }
            }
        }
        // Both maps are filled locally before being assigned, replacing the previous maps rather
        // than merging into them.
        this.manager.allApps = newLocalApps;
        this.manager.nonSystemApps = newNonSystemApps;
        return null;
    }
}
