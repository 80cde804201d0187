/*
 * Loads one page of hot collections from the server and merges it with the results already held.
 * At construction, the pager's page index picks append or replace mode. createRequest asks for
 * that page, and parseResponse turns the JSON into an AppListHolder. mergeResults combines that
 * holder with the previous one and updates the pager's hasMore flag. Missing or empty data sets an
 * error code instead of throwing.
 */
package com.xiaomi.market.ui;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.loader.ServerLoadTask;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.ServerUrls;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

class HotCollectionLoader extends ServerLoadTask<AppListHolder> {
    /**
     * Fixed at construction: it is true for any page after the first, so later pages are added
     * after the earlier results.
     */
    protected boolean appendMode;
    final PagedAppLoader host;

    public HotCollectionLoader(PagedAppLoader pagedAppLoader) {
        super(pagedAppLoader);
        host = pagedAppLoader;
        if (pagedAppLoader.pageIndex == 0) {
            this.appendMode = false;
        } else {
            this.appendMode = true;
        }
    }

    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketHotCollerctionLoader", "query hot collection from server : begin");
        }
        super.onPreExecute();
    }

    protected void onPostExecute(AppListHolder appListHolder) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketHotCollerctionLoader", "query hot collection from server : end");
        }
        super.onPostExecute(appListHolder);
    }

    @Override
    protected Connection createRequest() {
        Connection connection = new Connection(ServerUrls.hotSubjectUrl);
        connection.setNeedBaseParams(true);
        // The page index is sent as a string, e.g. index 2 becomes "2".
        new RequestParams(Objects.requireNonNull(connection)).put("page", host.pageIndex + "");
        return connection;
    }

    @Override
    protected AppListHolder parseResponse(JSONObject jSONObject) {
        // A null body and a null or empty parsed list both set error code -2 and return null.
        if (jSONObject == null) {
            setErrorCode(-2);
            return null;
        }
        ArrayList<AppGroup> list = MarketDataParser.parseRecommendGrid(jSONObject);
        if (list == null || list.size() <= 0) {
            setErrorCode(-2);
            return null;
        }
        AppListHolder appListHolder = new AppListHolder();
        appListHolder.apps = list;
        return appListHolder;
    }

    /**
     * Builds a new list with the old holder's items first and the new holder's items after them; a
     * null holder adds nothing.
     */
    private AppListHolder concatResults(AppListHolder appListHolder, AppListHolder appListHolder2) {
        AppListHolder appListHolder3 = new AppListHolder();
        appListHolder3.apps = new ArrayList<>();
        if (appListHolder != null) {
            appListHolder3.apps.addAll(appListHolder.apps);
        }
        if (appListHolder2 != null) {
            appListHolder3.apps.addAll(appListHolder2.apps);
        }
        return appListHolder3;
    }

    /**
     * Compares item ids position by position. Two null lists count as equal, and lists of
     * different length never do.
     */
    private boolean sameItems(ArrayList<AppGroup> arrayList, ArrayList<AppGroup> arrayList2) {
        if (arrayList == null && arrayList2 == null) {
            return true;
        }
        if (arrayList == null || arrayList2 == null || arrayList.size() != arrayList2.size()) {
            return false;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (!TextUtils.equals(arrayList.get(i).itemId, arrayList2.get(i).itemId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected AppListHolder mergeResults(AppListHolder appListHolder, AppListHolder appListHolder2) {
        // hasMore becomes false when the new page is null or has no items, and error code -3 then
        // marks the end.
        host.hasMore = appListHolder2 != null && appListHolder2.apps != null && !appListHolder2.apps.isEmpty();
        if (!host.hasMore) {
            setErrorCode(-3);
        }
        if (appListHolder2 != null) {
            AppListHolder concatResults = this.appendMode ? concatResults(appListHolder, appListHolder2) : appListHolder2;
            // Returns null when the new page's ids equal the previous list's ids in the same
            // order, so a repeated page produces no new result; a null new page also returns null.
            if (appListHolder == null || !sameItems(appListHolder.apps, appListHolder2.apps)) {
                return concatResults;
            }
        }
        return null;
    }
}
