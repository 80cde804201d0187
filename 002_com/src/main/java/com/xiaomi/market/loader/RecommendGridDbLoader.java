/*
 * Reads one of the two recommendation grids from the local cache for an AppListProvider, with
 * isFirstGrid choosing which. The rows are filtered by position and parsed into app groups, which
 * go into the matching grid field of a RecommendationResult. mergeResults copies the app list and
 * the other grid from the provider's current result, so loading one grid keeps the rest. isValid
 * accepts a result only when it has an app list and the grid this task loads.
 */
package com.xiaomi.market.loader;

import android.database.Cursor;
import android.util.Log;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppGroup;

import java.util.ArrayList;

class RecommendGridDbLoader extends LocalDbLoader<AppListResult> {
    final AppListProvider context;
    private boolean isFirstGrid;

    public RecommendGridDbLoader(AppListProvider context, boolean isFirstGrid) {
        super(context);
        this.context = context;
        this.isFirstGrid = isFirstGrid;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query grid from database : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult response) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query grid from database : end");
        }
        super.onPostExecute(response);
    }

    @Override
    protected Cursor queryCursor() {
        String position;
        // The grid flag maps to the stored position column: the first grid reads position 0, the
        // second reads position 1.
        if (isFirstGrid) {
            position = "position=" + 0;
        } else {
            position = "position=" + 1;
        }
        return context.mContext.getContentResolver().query(context.secondaryUri, DbColumns.recommendColumns, position, null, null);
    }

    @Override
    protected AppListResult parseCursor(Cursor cursor) {
        ArrayList<AppGroup> list = MarketDataParser.parseRecommendCursor(cursor);
        AppListResult result = null;
        // A missing or empty grid yields null rather than an empty result.
        if (list != null && !list.isEmpty()) {
            // Categories are assigned to the parsed groups before they are placed in the result.
            context.assignCategory(list);
            result = new RecommendationResult();
            if (isFirstGrid) {
                ((RecommendationResult)result).firstGridItems = list;
            } else {
                ((RecommendationResult)result).secondGridItems = list;
            }
        }
        return result;
    }

    @Override
    protected AppListResult mergeResults(AppListResult base, AppListResult append) {
        RecommendationResult result = new RecommendationResult();
        RecommendationResult recommendationResult = (RecommendationResult) append;
        if (recommendationResult != null) {
            if (isFirstGrid) {
                result.firstGridItems = recommendationResult.firstGridItems;
            } else {
                result.secondGridItems = recommendationResult.secondGridItems;
            }
        }
        // With no current provider result, the merged result holds only this grid and a null
        // appList, which isValid rejects.
        if (context.result != null) {
            result.appList = ((AppListResult) context.result).appList;
            if (isFirstGrid) {
                result.secondGridItems = ((RecommendationResult) context.result).secondGridItems;
            } else {
                result.firstGridItems = ((RecommendationResult) context.result).firstGridItems;
            }
        }
        return result;
    }

    @Override
    protected boolean isValid(AppListResult appListResult) {
        return appListResult != null && appListResult.appList != null
                && (isFirstGrid ? ((RecommendationResult) appListResult).firstGridItems != null
                : ((RecommendationResult) appListResult).secondGridItems != null);
    }
}
