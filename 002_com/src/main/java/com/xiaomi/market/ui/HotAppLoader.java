/*
 * Loads pages of a hot app list from the server for a RefPageActivity, leaving the loading and the
 * delivery of results to PagedAppListLoader. Each page request goes to hotFeaturedUrl with the
 * base parameters, a fixed stamp of "0" and the page number, and nothing is written to the
 * database. In debug builds the start and end of each query are logged before control passes to
 * the superclass.
 */
package com.xiaomi.market.ui;

import android.util.Log;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.loader.PagedAppListLoader;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;

import java.util.ArrayList;

public class HotAppLoader extends PagedAppListLoader {
    final RefPageActivity activity;

    public HotAppLoader(RefPageActivity binder) {
        super(binder);
        activity = binder;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketHotAppLoader", "query hot app list from server: begin");
        }
        super.onPreExecute();
    }

    /**
     * Hot apps are not kept in the database; results reach callers only through the superclass.
     */
    @Override
    protected void saveToDatabase(ArrayList<AppInfo> hotApps, boolean fromDb) {
    }

    @Override
    protected void onPostExecute(AppListResult result) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketHotAppLoader", "query hot app list from server: finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Connection buildPageConnection(int page) {
        Connection connection = new Connection(ServerUrls.hotFeaturedUrl);
        connection.setNeedBaseParams(true);
        RequestParams params = new RequestParams(connection);
        params.put("stamp", "0");
        // The page number is sent as its decimal string, e.g. page 3 becomes "3".
        params.put("page", "" + page);
        return connection;
    }
}
