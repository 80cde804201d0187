/*
 * Async task that first switches the app's source to local and refreshes the favorite display. It
 * then sends a signed, uncached request carrying the appId and settles the state from the reply. A
 * code of 1 keeps local, shows a toast and notifies listeners of an update. A code of -1 or a
 * failed request reverts to remote, each with its own toast.
 */
package com.xiaomi.market.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.model.SignedConnection2;
import com.xiaomi.market.device.ApiUrls;

import org.json.JSONObject;

class UnsubscribeTask extends AsyncTask<Void, Void, JSONObject> {
    final AppDetailBottomBar bottomBar;

    UnsubscribeTask(AppDetailBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    /**
     * Runs on the UI thread before the request, so the display shows the change at once.
     */
    @Override
    protected void onPreExecute() {
        this.bottomBar.appInfo.source = AppInfo.SOURCE_LOCAL;
        this.bottomBar.updateFavoriteState();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        SignedConnection2 connection = new SignedConnection2(ApiUrls.favoriteAddUrl);
        new RequestParams(connection).putString("appId", this.bottomBar.appInfo.appId);
        connection.setCacheable(false);
        // Any network result other than OK returns null, which onPostExecute treats as a failure.
        if (connection.request() == Connection.NetworkError.OK) {
            return connection.getResponse();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        if (response != null) {
            // optInt returns 0 when "code" is missing or not numeric, which hits default. For
            // example, a reply of {} leaves the source local with no toast.
            switch (response.optInt("code")) {
                case -1:
                    ToastUtils.showToast(2131493119, Toast.LENGTH_SHORT);
                    this.bottomBar.appInfo.source = AppInfo.SOURCE_REMOTE;
                    break;
                case 1:
                    this.bottomBar.appInfo.source = AppInfo.SOURCE_LOCAL;
                    ToastUtils.showToast(2131493118, Toast.LENGTH_SHORT);
                    this.bottomBar.appInfo.notifyListenersUpdated();
                    break;
                default:
                    break;
            }
        } else {
            this.bottomBar.appInfo.source = AppInfo.SOURCE_REMOTE;
            ToastUtils.showToast(2131493126, Toast.LENGTH_SHORT);
        }
        // Runs on every path, so the display always matches the final source.
        this.bottomBar.updateFavoriteState();
    }
}
