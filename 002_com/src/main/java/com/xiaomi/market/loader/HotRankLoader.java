/*
 * Fetches pages of a category's hot-rank app list from the server. It records the ids of the
 * fetched apps in the owner's categoryUri row. Each request carries the category id in the path,
 * plus stamp=0 and the page number.
 */
package com.xiaomi.market.loader;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;

import java.util.ArrayList;
import java.util.Objects;

class HotRankLoader extends PagedAppListLoader {
    final HotRankCategoryLoader owner7;
    HotRankLoader(HotRankCategoryLoader owner) {
        super(owner);
        this.owner7 = owner;
    }
    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketHotRankLoader", "query hot rank category app from server : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult result) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketHotRankLoader", "query hot rank category app from server : finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Connection buildPageConnection(int page) {
        Connection conn = new Connection(ApiUrls.topListCategoryUrl,
                owner7.categoryId);
        conn.setNeedBaseParams(true);
        RequestParams params = new RequestParams(Objects.requireNonNull(conn));
        params.putString("stamp", "0");
        params.putString("page", page + "");
        return conn;
    }

    @Override
    protected void saveToDatabase(ArrayList<AppInfo> resultList, boolean isReload) {
        // ResultDeliveryTask passes the loader's merge flag as isReload, so the row is written
        // only when that flag is false.
        if (!isReload) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketHotRankLoader",
                        "update database for hot rank category app list");
            }
            // An empty list leaves the stored row as it was. Otherwise ids are joined in result
            // order; for example, apps a, b and c give list "a,b,c".
            if (!resultList.isEmpty()) {
                ArrayList<String> appIds = new ArrayList<String>();
                for (AppInfo info : resultList) {
                    appIds.add(info.appId);
                }
                String idList = TextUtils.join(",", appIds);
                ContentValues values = new ContentValues();
                values.put("list", idList);
                owner7.mContext.getContentResolver().update(owner7.categoryUri, values,
                        null, null);
            }
        }
    }
}
