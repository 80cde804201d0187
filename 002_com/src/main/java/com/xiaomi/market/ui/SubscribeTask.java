/*
 * Async task that first switches the app's source to remote and refreshes the favorite display. It
 * then sends a signed, uncached request carrying the appId in the background and settles the state
 * from the reply. A code of 1 keeps remote, shows a toast and notifies listeners of an addition. A
 * code of -1 or a failed request reverts to local, each with its own toast.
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

class SubscribeTask extends AsyncTask<Void, Void, JSONObject> {
    final AppDetailBottomBar bottomBar;

    SubscribeTask(AppDetailBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    /**
     * Runs on the UI thread before the request, so the display shows the change at once.
     */
    @Override
    protected void onPreExecute() {
        this.bottomBar.appInfo.source = AppInfo.SOURCE_REMOTE;
        this.bottomBar.updateFavoriteState();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        SignedConnection2 connection = new SignedConnection2(ApiUrls.favoriteDeleteUrl);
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
            // example, a reply of {} leaves the source remote with no toast.
            switch (response.optInt("code")) {
                case -1:
                    ToastUtils.showToast(2131493122, Toast.LENGTH_SHORT);
                    this.bottomBar.appInfo.source = AppInfo.SOURCE_LOCAL;
                    break;
                case 1:
                    this.bottomBar.appInfo.source = AppInfo.SOURCE_REMOTE;
                    ToastUtils.showToast(2131493121, Toast.LENGTH_SHORT);
                    this.bottomBar.appInfo.notifyListenersAdded();
                    break;
                default:
                    break;
            }
        } else {
            this.bottomBar.appInfo.source = AppInfo.SOURCE_LOCAL;
            ToastUtils.showToast(2131493127, Toast.LENGTH_SHORT);
        }
        // Runs on every path, so the display always matches the final source.
        this.bottomBar.updateFavoriteState();
    }
}
