package com.xiaomi.market.data;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.LocalPackageInfo;

/**
 * First stage of the local app load: reads every installed package into the manager's maps, then
 * chains QueryInstallableTask, which goes on to the ignore list and the server's update query.
 */
class LoadTask extends AsyncTask<Void, Void, Void> {
    final LocalAppManager manager;

    LoadTask(LocalAppManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onPreExecute() {
        this.manager.mIsLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from system : begin");
        }
        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadStart(this.manager.isNonSystemReady());
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (PackageInfo pi : this.manager.mContext.getPackageManager().getInstalledPackages(64)) {
            LocalPackageInfo info = this.manager.buildLocalAppWithDetails(this.manager.mContext, pi);
            if (info != null) {
                this.manager.mInstalledApps.put(info.packageName, info);
                if (!info.mSystemApp) {
                    this.manager.mNonSystemApps.put(info.packageName, info);
                }
            }
        }
        this.manager.sortAppLists();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.manager.mIsLoading = false;
        this.manager.mInstalledLoaded = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from system : end");
        }
        this.manager.notifyInstalledLoaded();
        MarketUtils.executeTask(new QueryInstallableTask(this.manager), new Void[0]);
    }
}
