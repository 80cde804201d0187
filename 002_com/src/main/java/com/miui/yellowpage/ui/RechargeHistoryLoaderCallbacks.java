/*
 * Loader callbacks for the paged recharge history. Loader 1 is a RequestLoader that pages with a
 * pageindex parameter. Each reply is parsed into orders, and buildResult puts the orders loaded
 * before in front of the new page. When a load finishes, the result is stored on the fragment and
 * the list redraws.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.entry.OrderInfo;
import com.miui.yellowpage.loader.ListResult;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.RequestLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryLoaderCallbacks implements ResultLoaderCallbacks {
    final RechargeHistoryFragment fragment;

    public RechargeHistoryLoaderCallbacks(RechargeHistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        if (1 == id) {
            // Only id 1 creates a loader; for any other id the fragment's current mLoader is
            // returned as it is, possibly null.
            this.fragment.mLoader = new RequestLoader(this.fragment.mActivity, this.fragment.loaderCallbacks, "pageindex", 20, 1);
            this.fragment.mLoader.setRequest(this.fragment.buildPageRequest());
        }
        return this.fragment.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult baseResult) {
        // The result is stored on the fragment and handed back to the loader. The list redraws
        // only when hasData reports data.
        this.fragment.dataSource = (ListResult) baseResult;
        ((RequestLoader) loader).setResult(this.fragment.dataSource);
        if (baseResult.hasData()) {
            this.fragment.updateData();
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult fetchData(int id, Object data, BaseResult baseResult) throws JSONException {
        ListResult result = (ListResult) baseResult;
        if (1 == id && data != null) {
            // The orders sit two levels down, under "data" and then "data" again. Each level is
            // read as a string and parsed again, and a missing key throws JSONException to the
            // caller.
            JSONObject obj = new JSONObject((String) data);
            result.items = OrderInfo.parseOrders(new JSONObject(obj.getString("data")).getString("data"));
        }
        return result;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new ListResult();
    }

    // Prepends the previously loaded orders to the newly loaded page.
    @Override
    public BaseResult buildResult(int id, BaseResult preResult, BaseResult newResult, boolean append) {
        // If either result is missing, the new page is returned unchanged and nothing is merged.
        if (preResult == null || newResult == null) {
            return newResult;
        }
        ListResult pre = (ListResult) preResult;
        ListResult result = (ListResult) newResult;
        if (pre.items == null || result.items == null) {
            return result;
        }
        // Earlier orders go in front, so loaded orders A, B and a new page C give A, B, C.
        result.items.addAll(0, pre.items);
        return result;
    }

    @Override
    public LoadingListener getLoadingListener() {
        // The fragment's loading view also receives the loader's loading events.
        return this.fragment.loadingView;
    }
}
