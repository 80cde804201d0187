/*
 * Loader callbacks for a ListPage's order list. For loader id 1 they build a PagedLoader on the
 * page's request URL. Each response string is parsed into OrderInfo entries, and appended pages
 * are concatenated onto the earlier ones. A finished load in the OK state hands the list to the
 * page's adapter. Every result is a ListResult created against the same owner.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.callback.LoadOptions;
import com.miui.yellowpage.callback.PagedLoader;
import com.miui.yellowpage.callback.RequestLoaderCallbacks;
import com.miui.yellowpage.data.OrderInfo;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class ResultLoaderCallbacks2 implements RequestLoaderCallbacks {
    final ListPage owner;

    ResultLoaderCallbacks2(ListPage listPage) {
        this.owner = listPage;
    }

    @Override
    public BaseResult parseResult(int id, Object data, BaseResult result) {
        ListResult listResult = (ListResult) result;
        if (id == 1) {
            // A null parse leaves any existing orderList untouched.
            ArrayList<OrderInfo> list = OrderInfo.parseList((String) data);
            if (list != null) {
                listResult.orderList = list;
            }
        }
        return listResult;
    }

    @Override
    public BaseResult mergeResult(int id, BaseResult oldResult, BaseResult newResult, boolean append) {
        // An appended page extends the orders already held by the old result.
        if (append && oldResult != null && newResult != null) {
            ListResult oldList = (ListResult) oldResult;
            ListResult newList = (ListResult) newResult;
            if (oldList.orderList != null && newList.orderList != null) {
                // A fresh list is built with the old orders first, so the old result's list is
                // left unchanged; for example, 20 old orders plus 20 new ones give 40. If either
                // side has no list, the new result is returned unmerged.
                ArrayList<OrderInfo> merged = new ArrayList<OrderInfo>(oldList.orderList);
                merged.addAll(newList.orderList);
                newList.orderList = merged;
            }
        }
        return newResult;
    }

    @Override
    public LoadOptions getLoadingView() {
        return this.owner.loadingView;
    }

    @Override
    public BaseResult createResult() {
        return new ListResult(this.owner);
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult result) {
        if (result.getState() == BaseResult.State.OK) {
            this.owner.listAdapter.setItems(((ListResult) result).orderList);
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        if (id == 1) {
            // The loader is stored on the owner so the page and these callbacks share it; for any
            // other id, the owner's existing loader is returned as is.
            this.owner.mLoader = new PagedLoader(this.owner.mContext, this.owner.requestUrl, "pn", 20, 0);
            this.owner.mLoader.setRequest(this.owner.buildRequest());
        }
        return this.owner.mLoader;
    }
}
