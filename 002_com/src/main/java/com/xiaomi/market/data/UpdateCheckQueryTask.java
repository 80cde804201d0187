/*
 * Asks the server for update info on a set of local packages and feeds the parsed app list back
 * into the LocalAppManager. setApps must be called before execute; without it the task yields
 * false. doInBackground sends the package names as one comma-joined parameter, resolves an error
 * code from the connection and hands any parsed list to applyServerApps. onPostExecute stores the
 * Boolean result in hasUpdates and refreshes the update list only on success.
 */
package com.xiaomi.market.data;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.device.CollectionUtils;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

class UpdateCheckQueryTask extends AsyncTask<Void, Void, Boolean> {
    private Collection<LocalPackageInfo> pendingApps;
    final LocalAppManager manager;
    /**
     * Starts at 0, is replaced in doInBackground by resolveErrorCode, and is then passed to the
     * callback in onPostExecute.
     */
    private int mErrorCode = 0;

    UpdateCheckQueryTask(LocalAppManager myLocalAppManager) {
        this.manager = myLocalAppManager;
    }

    public void setApps(Collection<LocalPackageInfo> apps) {
        this.pendingApps = apps;
    }

    @Override
    protected void onPreExecute() {
        this.manager.isLoading = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps without update from server : begin");
        }
        // Only the primary callback is told of the start; secondCallback is not.
        if (this.manager.callback != null) {
            this.manager.callback.onLoadStart(this.manager.isPrimaryView());
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        this.manager.hasUpdates = success;
        this.manager.isLoading = false;
        if (MarketUtils.DEBUG) {
            Log.d("MarketLocalAppManager", "query local apps from without update server : end");
        }
        if (this.manager.callback != null) {
            this.manager.callback.onLoadError(this.manager.isPrimaryView(), false, this.mErrorCode);
        }
        // The update list is refreshed only when both the request and the parse succeeded.
        if (success.booleanValue()) {
            this.manager.refreshUpdateList();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (this.pendingApps == null) {
            return false;
        }
        ArrayList<String> packageNames = CollectionUtils.newArrayList();
        for (LocalPackageInfo info : this.pendingApps) {
            packageNames.add(info.packageName);
        }
        Connection conn = new Connection(ServerUrls.updateInfoUrl, this.manager.connectionConfig);
        // Example: packages a.b and c.d become the parameter value "a.b,c.d".
        new RequestParams(Objects.requireNonNull(conn)).put("packageName", TextUtils.join(",", packageNames));
        Connection.NetworkError error = conn.getNetworkError();
        // The code is updated before the OK check, so it is set on both success and failure.
        this.mErrorCode = LocalAppManager.resolveErrorCode(this.manager, this.mErrorCode, error);
        if (error != Connection.NetworkError.OK) {
            return false;
        }
        ArrayList<AppInfo> list = MarketDataParser.parseAppList(conn.getResponse());
        // A null parse result counts as failure and leaves the manager's apps untouched by this
        // task.
        if (list == null) {
            return false;
        }
        // applyServerApps runs here on the background thread, before onPostExecute.
        this.manager.applyServerApps(list);
        return true;
    }
}
