/*
 * Loader callbacks that search orders for OrderFragment. onCreateLoader builds a RequestLoader
 * from the fragment's request parameters and stores it in the fragment's mLoader.
 * createEmptyResult supplies an ExpressListResult, and fetchData fills it with orders parsed from
 * the response string. buildResult keeps only the newest result. When the load succeeds,
 * onLoadFinished hands the items to the fragment's adapter.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.entry.OrderInfo2;
import com.miui.yellowpage.loader.RequestLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

import org.json.JSONException;

class OrderSearchLoaderCallbacks implements ResultLoaderCallbacks {
    final OrderFragment fragment;

    OrderSearchLoaderCallbacks(OrderFragment orderFragment) {
        fragment = orderFragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int i, Bundle bundle) {
        // For any id other than 1 no loader is built, and whatever the fragment's mLoader already
        // holds is returned, which may be null.
        if (i == 1) {
            fragment.mLoader = new RequestLoader(fragment.mActivity, this, "pn", 20, 0);
            fragment.mLoader.setRequest(fragment.getRequestParams());
        }
        return fragment.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult baseResult) {
        // Results in any state other than OK leave the adapter showing its current orders.
        if (baseResult.getState() == BaseResult.State.OK) {
            // The cast holds because results come from createEmptyResult, which always builds an
            // ExpressListResult.
            fragment.orderAdapter.updateOrders(((ExpressListResult) baseResult).items);
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult fetchData(int i, Object obj, BaseResult baseResult) throws JSONException {
        ExpressListResult expressListResult = (ExpressListResult) baseResult;
        if (i == 1) {
            ArrayList<OrderInfo2> orderList = OrderInfo2.parseOrders((String) obj);
            // If parsing yields null, items keeps whatever it held before.
            if (orderList != null) {
                expressListResult.items = orderList;
            }
        }
        return expressListResult;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new ExpressListResult(fragment);
    }

    @Override
    public BaseResult buildResult(int i, BaseResult baseResult, BaseResult newResult, boolean z) {
        // Earlier results and the flag are ignored: each load replaces the previous list instead
        // of adding to it.
        return newResult;
    }

    @Override
    public LoadingListener getLoadingListener() {
        // The fragment's loading view receives the loading progress events.
        return fragment.loadingProgressView;
    }

}
