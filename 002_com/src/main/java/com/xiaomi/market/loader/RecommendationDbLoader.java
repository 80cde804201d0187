/*
 * Reads the cached recommendation app list for an AppListProvider from its primary URI with no
 * filter and parses it through DbAppLoader. mergeResults wraps the parent's merged list in a
 * RecommendationResult and copies both grids from the provider's current result, so loading the
 * list keeps the grids already shown. isValid needs only a non-null app list.
 */
package com.xiaomi.market.loader;

import android.database.Cursor;
import android.util.Log;

import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.device.MarketUtils;

class RecommendationDbLoader extends DbAppLoader {
    final AppListProvider context;

    RecommendationDbLoader(AppListProvider context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query recommendation from database : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult response) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query recommendation from database : end");
        }
        super.onPostExecute(response);
    }

    @Override
    protected Cursor queryCursor() {
        return context.mContext.getContentResolver().query(
                context.primaryUri, DbColumns.appColumns, null, null, null);
    }

    @Override
    protected AppListResult mergeResults(AppListResult base, AppListResult append) {
        RecommendationResult result = new RecommendationResult();
        // The parent's merge decides the list; if it returns null, the result keeps a null appList
        // and isValid rejects it.
        AppListResult appListResult = (AppListResult) super.mergeResults(base, append);
        if (appListResult != null) {
            result.appList = appListResult.appList;
        }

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
