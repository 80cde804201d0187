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

/**
 * Loads the pending orders page by page (loader 1, 20 a page) and shows them; each new page is
 * added after the ones loaded before.
 */
class PendingListLoaderCallbacks implements ResultLoaderCallbacks {
    final YellowPageListFragment2 fragment;

    PendingListLoaderCallbacks(YellowPageListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        this.fragment.mLoader = new RequestLoader(this.fragment.mActivity, this, "pageindex", 20, 1);
        this.fragment.mLoader.setRequest(this.fragment.createListRequest());
        return this.fragment.mLoader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        this.fragment.dataLoader = (ListResult<OrderInfo>) data;
        ((RequestLoader) loader).setResult(this.fragment.dataLoader);
        if (data.hasData()) {
            this.fragment.refreshAdapter();
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseResult fetchData(int key, Object data, BaseResult result) throws JSONException {
        ListResult<OrderInfo> orders = (ListResult<OrderInfo>) result;
        if (data != null) {
            orders.items = OrderInfo.parseOrders(new JSONObject((String) data).getString("data"));
        }
        return orders;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return this.fragment.progressView;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new ListResult<OrderInfo>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseResult buildResult(int key, BaseResult pre, BaseResult result, boolean fromCache) {
        ListResult<OrderInfo> previous = (ListResult<OrderInfo>) pre;
        ListResult<OrderInfo> next = (ListResult<OrderInfo>) result;
        if (previous != null && next != null && previous.items != null && next.items != null) {
            next.items.addAll(0, previous.items);
        }
        return next;
    }
}
