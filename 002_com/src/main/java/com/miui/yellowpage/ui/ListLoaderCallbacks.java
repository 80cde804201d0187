package com.miui.yellowpage.ui;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.miui.yellowpage.base.request.CursorRequest;
import com.miui.yellowpage.loader.ListResult;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

import miui.provider.yellowpage.YellowPage;

/**
 * Loads the yellow pages opened before (loader 0), most recently used first, into the owner's
 * list.
 */
class ListLoaderCallbacks implements ResultLoaderCallbacks {
    final YellowPageListFragment fragment;

    ListLoaderCallbacks(YellowPageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        this.fragment.mLoader = new ResultLoader(this.fragment.mContext, this);
        CursorRequest request = new CursorRequest(this.fragment.mContext, 0);
        request.setUri(YellowPage.CONTENT_URI);
        request.setSelection("last_use_time > 0");
        request.setProjection(new String[]{"content"});
        request.setSortOrder("last_use_time DESC");
        this.fragment.mLoader.setRequest(request);
        return this.fragment.mLoader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        this.fragment.adapter.setData(((ListResult<normerio.miui.provider.yellowpage.model.YellowPage>) data).items);
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseResult fetchData(int key, Object data, BaseResult result) {
        ListResult<normerio.miui.provider.yellowpage.model.YellowPage> list =
                (ListResult<normerio.miui.provider.yellowpage.model.YellowPage>) result;
        Cursor cursor = (Cursor) data;
        if (cursor != null) {
            try {
                list.items = new ArrayList<normerio.miui.provider.yellowpage.model.YellowPage>();
                while (cursor.moveToNext()) {
                    list.items.add(normerio.miui.provider.yellowpage.model.YellowPage.fromJson(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return this.fragment.loadingView;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new ListResult<normerio.miui.provider.yellowpage.model.YellowPage>();
    }

    @Override
    public BaseResult buildResult(int key, BaseResult pre, BaseResult result, boolean fromCache) {
        return result;
    }
}
