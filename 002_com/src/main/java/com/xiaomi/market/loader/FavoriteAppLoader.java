/*
 * Fetches the app list at favoriteListUrl over a signed connection, marks every app as
 * SOURCE_LOCAL and sorts the list with AppRankComparator. Nothing is written to the database, and
 * each page request is the same request.
 */
package com.xiaomi.market.loader;

import android.util.Log;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.SignedConnection2;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * load favorite applications from server.
 */
public class FavoriteAppLoader extends PagedAppListLoader {
    final PopularLoader owner2;
    public FavoriteAppLoader(PopularLoader owner2) {
        super(owner2);
        this.owner2 = owner2;
    }

    @Override
    protected void saveToDatabase(ArrayList<AppInfo> resultList, boolean isReload) {
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketFavoriteLoader", "query favorited apps from server: begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult result) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketFavoriteLoader", "query favorited apps from server:finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Connection buildPageConnection(int page) {
        // The page argument is not sent, so every page asks for the same list.
        Connection conn = new SignedConnection2(ApiUrls.favoriteListUrl);
        conn.setNeedBaseParams(true);
        return conn;
    }

    @Override
    protected AppListResult parseResponse(JSONObject data) {
        // A null parse sets error -2 and returns null. An empty list still produces a result.
        ArrayList<AppInfo> result = MarketDataParser.parseAppListFull(data, false, true);
        AppListResult res = null;
        if (result != null) {
            for (AppInfo appInfo : result) {
                appInfo.source = AppInfo.SOURCE_LOCAL;
            }
            res = new AppListResult();
            res.appList = result;
            Collections.sort(res.appList, new AppRankComparator(this));

        } else {
            setErrorCode(-2);
        }
        return res;
    }
}
