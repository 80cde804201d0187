/*
 * Removes the bottom bar's app from the user's favorites on the server, using an optimistic
 * update. The state is set to not-favorited and redrawn before the request, and the signed delete
 * request then runs off the main thread. The server's answer either confirms or restores the
 * favorited state, and the bar is redrawn again at the end.
 */
package com.xiaomi.market.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.SignedConnection2;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.cache.ServerUrls;

import org.json.JSONObject;

class FavoriteRemoveTask extends AsyncTask<Void, Void, JSONObject> {
    final AppDetailBottomBar bar;

    FavoriteRemoveTask(AppDetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    protected void onPreExecute() {
        // Show the new state before the request completes
        this.bar.appInfo.favoriteState = AppInfo.NOT_FAVORITED;
        this.bar.updateFavoriteState();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        SignedConnection2 connection = new SignedConnection2(ServerUrls.favoriteDeleteUrl);
        new RequestParams(connection).put("appId", this.bar.appInfo.appId);
        // Caching is turned off so that each removal actually reaches the server.
        connection.setUseCache(false);
        if (connection.requestJSON() == NetworkError.OK) {
            return connection.getResponse();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (result != null) {
            // optInt returns 0 when the code field is missing, so a response of {} falls to the
            // default branch. That keeps the optimistic not-favorited state and shows no toast.
            switch (result.optInt("code")) {
                case -1:
                    ToastUtils.show(R.string.market_favorite_delete_fail, Toast.LENGTH_SHORT);
                    this.bar.appInfo.favoriteState = AppInfo.FAVORITED;
                    break;
                case 1:
                    this.bar.appInfo.favoriteState = AppInfo.NOT_FAVORITED;
                    ToastUtils.show(R.string.market_favorite_delete_success, Toast.LENGTH_SHORT);
                    // Only on confirmation are listeners notified, here through the updated notice
                    // rather than the added one.
                    this.bar.appInfo.notifyListenersUpdated();
                    break;
                default:
                    break;
            }
        } else {
            // A null result means the request did not return OK, so the app is shown as favorited
            // again.
            this.bar.appInfo.favoriteState = AppInfo.FAVORITED;
            ToastUtils.show(R.string.market_favorite_cancel_no_network, Toast.LENGTH_SHORT);
        }
        this.bar.updateFavoriteState();
    }
}
