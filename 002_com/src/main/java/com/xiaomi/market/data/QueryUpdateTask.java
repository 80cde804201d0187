/*
 * Sends the package names of the given collection to the update info endpoint on a background
 * thread and passes the parsed app list to LocalAppManager.updateAppIds. setPackages must be
 * called before the task runs; without it the task reports failure. The result becomes the
 * manager's mAllLoaded flag. The installed listener always gets onLoadError with the translated
 * error code, and a success also triggers notifyAllContentChanged. Only the installed listener is
 * notified, never the update listener.
 */
package com.xiaomi.market.data;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.CollectionUtils;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

class QueryUpdateTask extends AsyncTask<Void, Void, Boolean> {
    private Collection<LocalPackageInfo> packages;
    private int mErrorCode = 0;
    final LocalAppManager manager;

    QueryUpdateTask(LocalAppManager manager) {
        this.manager = manager;
    }

    public void setPackages(Collection<LocalPackageInfo> packages) {
        this.packages = packages;
    }

    @Override
    protected void onPreExecute() {
        this.manager.mIsLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps without update from server : begin");
        }

        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadStart(this.manager.isNonSystemReady());
        }
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        // Returning false makes onPostExecute set mAllLoaded to false and skip the content-changed
        // notice.
        if (this.packages == null) {
            return Boolean.valueOf(false);
        }
        ArrayList<String> packageList = CollectionUtils.newArrayList();
        for (LocalPackageInfo localPackage : this.packages) {
            packageList.add(localPackage.packageName);
        }
        Connection conn = new Connection(ApiUrls.updateInfoUrl, this.manager.mIsBackground);
        // Sends all names as one packageName parameter joined by commas, so "com.a" and "com.b"
        // become "com.a,com.b".
        new RequestParams(Objects.requireNonNull(conn))
                .putString("packageName", TextUtils.join(",", packageList));
        Connection.NetworkError error = conn.getNetworkError();
        // mErrorCode starts at 0 and is translated from the connection's error here, and
        // onPostExecute passes it to the listener.
        mErrorCode = this.manager.translateErrorCode(mErrorCode, error);
        if (error == Connection.NetworkError.OK) {
            ArrayList<AppInfo> appInfoList = MarketDataParser.parseAppList(conn.getResponseBody());
            // A null parse result counts as failure even when the network reported OK.
            if (appInfoList != null) {
                this.manager.updateAppIds(appInfoList);
                return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.manager.mAllLoaded = result.booleanValue();
        this.manager.mIsLoading = false;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from without update server : end");
        }

        if (this.manager.mInstalledListener != null) {
            this.manager.mInstalledListener.onLoadError(this.manager.isNonSystemReady(), false, mErrorCode);
        }
        if (result.booleanValue()) {
            this.manager.notifyAllContentChanged();
        }
    }
}
