/*
 * Loader callbacks that fill the host fragment's adapter with favorite yellow pages.
 * onCreateLoader builds a ResultLoader around a cursor query, and fetchData turns each row's JSON
 * into a YellowPage inside the result from createEmptyResult. buildResult passes the newest result
 * on unchanged, and onLoadFinished hands its list to the adapter. Progress goes to the fragment's
 * loadingView.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.miui.yellowpage.base.request.CursorRequest;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.model.YellowPage;

class PageListLoaderCallbacks implements ResultLoaderCallbacks {
    final YellowPageListFragmentHost fragment;

    PageListLoaderCallbacks(YellowPageListFragmentHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        // Only id 0 builds a loader, which is stored on the fragment; any other id returns the
        // current mLoader, which may be null.
        if (id == 0) {
            this.fragment.mLoader = new ResultLoader(this.fragment.mContext, this.fragment.loaderCallbacks);
            CursorRequest request = new CursorRequest(this.fragment.mContext, 0);
            request.setUri(YellowPageContract.YellowPage.CONTENT_URI);
            request.setSelection("favorite = 1");
            // The query asks for one column, so fetchData reads column index 0.
            request.setProjection(new String[]{"content"});
            // Newest use first: rows used at times 200 and 100 give the list [entry at 200, entry
            // at 100].
            request.setSortOrder("last_use_time DESC");
            this.fragment.mLoader.setRequest(request);
        }
        return this.fragment.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult result) {
        // The list can be null when there are no favorite rows, and the adapter is given that
        // null.
        this.fragment.adapter.setData(((YellowPageListResult) result).yellowPages);
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult fetchData(int loaderID, Object data, BaseResult reuseResult) {
        // reuseResult must be the YellowPageListResult from createEmptyResult. The list is created
        // lazily, so it stays null when the cursor is null or empty.
        YellowPageListResult result = (YellowPageListResult) reuseResult;
        Cursor cursor = (Cursor) data;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A row whose JSON does not parse is handled entirely by YellowPage.fromJson;
                    // this loop adds whatever that call returns.
                    YellowPage entry = YellowPage.fromJson(cursor.getString(0));
                    if (result.yellowPages == null) {
                        result.yellowPages = new ArrayList<>();
                    }
                    result.yellowPages.add(entry);
                }
            } finally {
                // The finally block closes the cursor even when parsing throws partway through.
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new YellowPageListResult(this.fragment);
    }

    @Override
    public BaseResult buildResult(int loaderID, BaseResult seedResult, BaseResult latestResult, boolean fromCache) {
        // seedResult and fromCache are ignored, so each load fully replaces the previous one.
        return latestResult;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return this.fragment.loadingView;
    }
}
