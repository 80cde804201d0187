/*
 * Loader callbacks for an ExpressProgressFragment, a status query that ends in a StatusResult.
 * onCreateLoader builds a ResultLoader for id 1 from the owner's query. fetchData fills the cached
 * StatusResult from the JSON response. onLoadFinished stores the result on the owner and, when
 * hasData accepts it, copies its state number into cacheVersion, starts a CacheSaveTask and shows
 * the result. Every step reads or writes fields of the owner fragment.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressProgressCallbacks implements ResultLoaderCallbacks {
    final ExpressProgressFragment owner;

    public ExpressProgressCallbacks(ExpressProgressFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        // Only id 1 creates a new loader; any other id returns whatever owner.mLoader already
        // holds, which may be null.
        if (id == 1) {
            this.owner.mLoader = new ResultLoader(owner.mActivity, owner.loaderCallbacks);
            this.owner.mLoader.setRequest(owner.buildQuery());
        }
        return this.owner.mLoader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        owner.result = (StatusResult) data;
        if (data.hasData()) {
            owner.cacheVersion = owner.result.mState;
            // The owner's cacheVersion is set before CacheSaveTask is started.
            miui.provider.yellowpage.utils.TaskExecutor.execute(new CacheSaveTask(this));
            owner.showResult();
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult fetchData(int source, Object input, BaseResult cachedResult) throws JSONException {
        StatusResult result = (StatusResult) cachedResult;
        // Only source 1 with non-null input is parsed; otherwise the cached result is returned
        // unchanged. It is changed in place, so cachedResult must be a StatusResult, such as one
        // from createEmptyResult.
        if (1 == source && input != null) {
            JSONObject json = new JSONObject((String) input);
            // getInt throws JSONException when "status" is missing. The optional fields fall back
            // to defaults: "" for strings, null for the array and 0 for state_nu.
            result.mStatus = json.getInt("status");
            result.stateName = json.optString("state");
            result.details = json.optJSONArray("details");
            result.serialNumber = json.optString("sn");
            result.mState = json.optInt("state_nu");
        }
        return result;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new StatusResult(owner);
    }

    @Override
    public BaseResult buildResult(int source, BaseResult cachedResult, BaseResult newResult, boolean changed) {
        // The cached result and the changed flag are ignored, so the newest result always wins.
        return newResult;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return owner.loadingView;
    }
}
