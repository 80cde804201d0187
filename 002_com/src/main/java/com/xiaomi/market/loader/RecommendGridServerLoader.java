/*
 * Fetches one recommendation grid from the server for an AppListProvider. isFirstGrid picks the
 * top or bottom featured endpoint, and the provider's category can narrow it. The parsed groups go
 * into the matching grid field of a RecommendationResult. mergeResults fills in the app list and
 * the other grid from the provider's current result and queues the new grid for delivery.
 * saveGridToDatabase rewrites the cached rows for one position under the same URI that
 * RecommendGridDbLoader queries.
 */
package com.xiaomi.market.loader;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.DeviceInfo;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.widget.TaskExecutor;

import java.util.ArrayList;

import org.json.JSONObject;

class RecommendGridServerLoader extends ServerLoadTask<AppListResult> {
    final AppListProvider context;
    /**
     * True loads the top featured grid and false the bottom one; the same flag decides which grid
     * field is filled and checked by isValid.
     */
    boolean isFirstGrid;

    public RecommendGridServerLoader(AppListProvider context, boolean isFirstGrid) {
        super(context);
        this.context = context;
        this.isFirstGrid = isFirstGrid;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query grid from server : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult response) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "query grid from server : end");
        }
        super.onPostExecute(response);
    }

    @Override
    protected Connection createRequest() {
        Connection mConnection;
        if (isFirstGrid) {
            // With no category, the general top URL is used and the newUser flag from
            // DeviceInfo.isNewInstall is added; a category request sends no such flag.
            if (TextUtils.isEmpty(context.categoryId)) {
                mConnection = new Connection(ApiUrls.topFeaturedTopUrl);
                RequestParams requestParams = new RequestParams(mConnection);
                requestParams.putBoolean("newUser", DeviceInfo.isNewInstall);
            } else {
                mConnection = new Connection(ApiUrls.topFeaturedTopUrl, context.categoryId);
            }
        } else {
            if (TextUtils.isEmpty(context.categoryId)) {
                mConnection = new Connection(ApiUrls.topFeaturedBottomUrl);
            } else {
                mConnection = new Connection(ApiUrls.topFeaturedBottomUrl, context.categoryId);
            }
        }
        // Common parameters are turned on for all four endpoint choices.
        mConnection.setUseCommonParams(true);
        return mConnection;
    }

    @Override
    protected AppListResult parseResponse(JSONObject response) {
        // Unlike the database loader, an empty grid from the server still counts as a result; only
        // a failed parse returns null, with error code -2.
        ArrayList<AppGroup> result = MarketDataParser.parseRecommendGrid(response);
        RecommendationResult ret = null;
        if (result != null) {
            context.assignCategory(result);
            ret = new RecommendationResult();
            if (isFirstGrid) {
                ret.firstGridItems = result;
            } else {
                ret.secondGridItems = result;
            }
        } else {
            setErrorCode(-2);
        }
        return ret;
    }

    @Override
    protected AppListResult mergeResults(AppListResult result, AppListResult append) {
        RecommendationResult ret = new RecommendationResult();
        RecommendationResult recommendationResult = (RecommendationResult) append;
        if (recommendationResult != null) {
            if (isFirstGrid) {
                ret.firstGridItems = recommendationResult.firstGridItems;
            } else {
                ret.secondGridItems = recommendationResult.secondGridItems;
            }
        }
        // With no current provider result, appList stays null, so isValid rejects this merge.
        if (context.result != null) {
            ret.appList = ((AppListResult) context.result).appList;
            if (isFirstGrid) {
                ret.secondGridItems = ((RecommendationResult) context.result).secondGridItems;
            } else {
                ret.firstGridItems = ((RecommendationResult) context.result).firstGridItems;
            }
        }
        // Delivery is queued only when this request produced a grid, and it carries the raw grid
        // result, not the merged one.
        if (recommendationResult != null) {
            TaskExecutor.execute(new DeliverRunnable(this, recommendationResult));
        }
        return ret;
    }

    @Override
    protected boolean isValid(AppListResult appListResult) {
        return appListResult != null && appListResult.appList != null
                && (isFirstGrid ? ((RecommendationResult) appListResult).firstGridItems != null
                : ((RecommendationResult) appListResult).secondGridItems != null);
    }

    /**
     * Queues a delete of every row at the given position, then one insert per group, and sends
     * them in one applyBatch call. The delete comes first, so rows that were cached at that
     * position before the call are removed and only the inserted rows are left.
     */
    final void saveGridToDatabase(ArrayList<AppGroup> gridResult, final int position) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketRecommendationLoader", "update database for recommend grid");
        }
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(
                context.secondaryUri);
        builder.withSelection("position=?", new String[]{
                String.valueOf(position)
        });
        operationList.add(builder.build());
        ContentValues values = new ContentValues();
        for (AppGroup appGroup : gridResult) {
            // The same ContentValues is reused for each group, so clearing it drops the previous
            // group's values before this group's are put.
            values.clear();
            values.put("title", appGroup.title);
            values.put("description", appGroup.description);
            values.put("info", appGroup.info);
            values.put("image", appGroup.mCategory);
            values.put("type", appGroup.mStyle);
            values.put("item_id", appGroup.itemId);
            values.put("width_count", appGroup.widthCount);
            values.put("height_count", appGroup.heightCount);
            values.put("effect", appGroup.mFlags);
            values.put("update_time", appGroup.mUpdateTime);
            values.put("position", position);
            values.put("priority", appGroup.priority);
            // The extra column holds the group's app ids joined by commas, so ids a and b give
            // "a,b"; a group with no apps gives an empty string.
            ArrayList<String> packageNames = new ArrayList<>();
            for (AppInfo appInfo : appGroup.mApps) {
                packageNames.add(appInfo.appId);
            }
            values.put("extra", TextUtils.join(",", packageNames));

            ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
                    .newInsert(context.secondaryUri);
            insertBuilder.withValues(values);
            operationList.add(insertBuilder.build());
        }
        try {
            // A failure is only logged; no error code is set and nothing is thrown to the caller.
            context.mContext.getContentResolver().applyBatch(
                    "com.selterix.xiaomi.market.dbcache", operationList);
        } catch (RemoteException e) {
            Log.e("MarketRecommendationLoader", "update database for recommend grid has error" + e.getMessage());
        } catch (OperationApplicationException e) {
            Log.e("MarketRecommendationLoader", "update database for recommend grid has error" + e.getMessage());
        }
    }
}
