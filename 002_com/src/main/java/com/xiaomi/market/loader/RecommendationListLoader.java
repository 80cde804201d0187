/*
 * Loads the recommendation list page by page from the featured endpoint for an AppListProvider,
 * scoped to its category when one is set. Paging, parsing and the has-more and duplicate checks
 * come from PagedAppListLoader. This class wraps each merge in a RecommendationResult that also
 * carries both grids from the provider's current result. saveToDatabase stores lists that came
 * from the server under the primary URI as comma-joined app ids.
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

/**
 * paged list for AppListProvider
 */
class RecommendationListLoader extends PagedAppListLoader {
    final AppListProvider context;

    RecommendationListLoader(AppListProvider context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query recommendation from server : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult response) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query recommendation from server : end");
        }
        super.onPostExecute(response);
    }

    @Override
    protected Connection buildPageConnection(int pageIndex) {
        Connection pageConnection;
        // An empty category id selects the general featured list; otherwise the id is added to the
        // URL.
        if (TextUtils.isEmpty(context.categoryId)) {
            pageConnection = new Connection(ApiUrls.featuredUrl);
        } else {
            pageConnection = new Connection(ApiUrls.featuredUrl, context.categoryId);
        }
        pageConnection.setUseCommonParams(true);
        RequestParams requestParams = new RequestParams(pageConnection);
        // stamp is always "0", and page is the provider's pageIndex as a decimal string.
        requestParams.putString("stamp", "0");
        requestParams.putString("page", "" + pageIndex);
        return pageConnection;
    }

    @Override
    protected void saveToDatabase(ArrayList<AppInfo> list, boolean fromDb) {
        // Lists that came from the database are not written back.
        if (fromDb) {
            // no need to save into db
            return;
        }
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "update database for recommendation list");
        }
        // An empty list leaves the stored value untouched rather than clearing it.
        if (!list.isEmpty()) {
            ArrayList<String> packageNames = new ArrayList<>();
            for (AppInfo appInfo : list) {
                packageNames.add(appInfo.appId);
            }
            // App ids a, b and c are stored as "a,b,c" in the list column.
            String joinedPackages = TextUtils.join(",", packageNames);
            ContentValues values = new ContentValues();
            values.put("list", joinedPackages);
            // No selection is passed, so which rows change is left entirely to the provider behind
            // primaryUri.
            context.mContext.getContentResolver().update(context.primaryUri, values, null, null);
        }
    }

    @Override
    protected AppListResult mergeResults(AppListResult base, AppListResult append) {
        RecommendationResult result = new RecommendationResult();
        // The parent merge also sets hasMore, may set -3 and queues delivery of the new page. When
        // it returns null, for example for an unchanged list, appList stays null here.
        AppListResult appListResult = super.mergeResults(base, append);
        if (appListResult != null) {
            result.appList = appListResult.appList;
        }

        // Both grids are carried over from the provider's current result, so a list reload keeps
        // the grids already loaded.
        if (context.result != null) {
            result.firstGridItems = ((RecommendationResult) context.result).firstGridItems;
            result.secondGridItems = ((RecommendationResult) context.result).secondGridItems;
        }
        return result;
    }

    @Override
    protected boolean isValid(AppListResult appListResult) {
        return appListResult != null && appListResult.appList != null;
    }
}
