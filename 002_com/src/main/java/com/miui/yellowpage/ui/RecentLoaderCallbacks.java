package com.miui.yellowpage.ui;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.miui.yellowpage.base.request.CursorRequest;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import miui.provider.yellowpage.YellowPage;
import miui.provider.yellowpage.model.HotItem;

import java.util.ArrayList;

/**
 * Loads the yellow pages opened before (those with a last use time), most recently used first,
 * and hands them to the owner's adapter.
 */
class RecentLoaderCallbacks implements ResultLoaderCallbacks {
    final RecentYellowPageFragment owner;

    RecentLoaderCallbacks(RecentYellowPageFragment recentYellowPageFragment) {
        this.owner = recentYellowPageFragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 builds a new loader. Any other id gets whatever loader the owner
        // already holds, possibly null.
        if (id == 0) {
            this.owner.mLoader = new ResultLoader(this.owner.mActivity, this.owner.loaderCbs);
            CursorRequest request = new CursorRequest(this.owner.mActivity, 0);
            request.setUri(YellowPage.CONTENT_URI);
            // The query projects only the content column, so index 0 in fetchData is that column.
            request.setSelection("last_use_time > 0");
            request.setProjection(new String[]{"content"});
            request.setSortOrder("last_use_time DESC");
            this.owner.mLoader.setRequest(request);
        }
        return this.owner.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        this.owner.recentAdapter.updateItems(((RecentItemsResult) data).items);
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public LoadingListener getLoadingListener() {
        return this.owner.loadingProgressView;
    }

    @Override
    public BaseResult fetchData(int id, Object rawData, BaseResult result) {
        RecentItemsResult localResult = (RecentItemsResult) result;
        Cursor cursor = (Cursor) rawData;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    HotItem item = HotItem.parse(cursor.getString(0));
                    // The list is created lazily, so a null or empty cursor leaves items null
                    // rather than empty.
                    if (localResult.items == null) {
                        localResult.items = new ArrayList();
                    }
                    localResult.items.add(item);
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }
        }
        return localResult;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new RecentItemsResult(this.owner);
    }

    @Override
    public BaseResult buildResult(int loaderId, BaseResult baseResult, BaseResult loaderResult, boolean slient) {
        return loaderResult;
    }
}
