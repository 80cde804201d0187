/*
 * Loader callbacks for the DialogHost owner. Loader id 0 builds a ResultLoader around the owner's
 * request. When a finished result holds data, its cursor replaces the one in the owner's adapter.
 * The loader is stored on the owner, so a call with any other id returns whatever that field
 * already holds.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

class CursorLoaderCallbacks implements ResultLoaderCallbacks {
    final DialogHost owner;

    CursorLoaderCallbacks(DialogHost chargeConfirmDialog) {
        this.owner = chargeConfirmDialog;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        // Only id 0 creates a loader. Any other id returns the owner's current mLoader, which
        // stays null if id 0 was never requested.
        if (id == 0) {
            this.owner.mLoader = new ResultLoader(this.owner.mActivity, this.owner.loaderCallbacks);
            this.owner.mLoader.setRequest(this.owner.createRequest());
        }
        return this.owner.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        CursorResult localResult = (CursorResult) data;
        // When the result reports no data, the adapter keeps its previous cursor.
        if (localResult.hasData()) {
            this.owner.adapter.changeCursor(localResult.cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public LoadingListener getLoadingListener() {
        return null;
    }

    @Override
    public BaseResult fetchData(int id, Object rawData, BaseResult result) {
        // The raw object must be a Cursor, or the cast throws ClassCastException.
        CursorResult localResult = (CursorResult) result;
        localResult.cursor = (Cursor) rawData;
        return localResult;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new CursorResult(this.owner);
    }

    @Override
    public BaseResult buildResult(int loaderId, BaseResult baseResult, BaseResult loaderResult, boolean slient) {
        // Returns the loader's own result unchanged and ignores the base result and the silent
        // flag.
        return loaderResult;
    }
}
