/*
 * Fills in the label and signature digest of each installed package held by LocalAppManager on a
 * background thread, then re-sorts the manager's lists. It sets mIsLoading and tells both
 * listeners when the load starts and ends. When it finishes on the main thread it starts
 * QueryInstallableTask, so the two loads run one after the other rather than side by side.
 */
package com.xiaomi.market.data;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.market.device.EncryptUtils;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.LocalPackageInfo;

class LoadExtraInfoTask extends AsyncTask<Void, Void, Void> {
    final LocalAppManager manager;

    LoadExtraInfoTask(LocalAppManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onPreExecute() {
        // Set before the listeners are notified, so the flag already reads true during their
        // onLoadStart callbacks.
        this.manager.mIsLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps extra from system : begin");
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
        if (this.manager.mInstalledApps != null) {
            PackageManager pm = this.manager.mContext.getPackageManager();
            // Entries are changed in place and the map itself is not replaced, so later readers of
            // mInstalledApps see the new values.
            for (LocalPackageInfo localPackage : this.manager.mInstalledApps.values()) {
                try {
                    // A package the system no longer knows throws NameNotFoundException, which is
                    // swallowed: that entry keeps its old values and the loop goes on.
                    PackageInfo packageInfo = pm.getPackageInfo(localPackage.packageName, 64);
                    if (packageInfo != null) {
                        if (packageInfo.applicationInfo != null) {
                            localPackage.displayName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                            // Stores the MD5 of the first signature's character form in
                            // mInstallLocation.
                            localPackage.mInstallLocation = EncryptUtils
                                    .encodeMD5(String.valueOf(packageInfo.signatures[0].toChars()));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            this.manager.sortAppLists();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.manager.mIsLoading = false;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps extra from system : end");
        }

        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadEnd(this.manager.isNonSystemReady(), true);
        }
        if (this.manager.mUpdateListener != null) {
            this.manager.mUpdateListener.onLoadEnd(this.manager.hasUpdatableApps(), true);
        }
        // The next load starts only after this task's end has been reported to the listeners.
        MarketUtils.executeTask(new QueryInstallableTask(this.manager), new Void[0]);
    }
}
