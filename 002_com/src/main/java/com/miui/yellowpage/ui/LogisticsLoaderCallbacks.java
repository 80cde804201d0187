package com.miui.yellowpage.ui;

import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import miui.provider.yellowpage.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader 1 of LogisticsListFragment: queries the order's logistics, parses the status JSON into a
 * ResultState, and when it holds data saves the query to the cache and shows the timeline.
 */
class LogisticsLoaderCallbacks implements ResultLoaderCallbacks {
    final LogisticsListFragment owner;

    LogisticsLoaderCallbacks(LogisticsListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        if (id == 1) {
            owner.taskManager = new ResultLoader(owner.mContext, owner.loaderCallbacks);
            owner.taskManager.setRequest(owner.buildRequest());
        }
        return owner.taskManager;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        owner.logisticsResult = (ResultState) data;
        if (data.hasData()) {
            owner.pageIndex = owner.logisticsResult.mState;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    owner.saveCache();
                }
            });
            owner.refreshView();
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult fetchData(int source, Object input, BaseResult cachedResult) throws JSONException {
        ResultState result = (ResultState) cachedResult;
        if (source == 1 && input != null) {
            JSONObject json = new JSONObject((String) input);
            result.mStatus = json.getInt("status");
            result.summary = json.optString("state");
            result.items = json.optJSONArray("details");
            result.title = json.optString("sn");
            result.mState = json.optInt("state_nu");
        }
        return result;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new ResultState(owner);
    }

    @Override
    public BaseResult buildResult(int source, BaseResult cachedResult, BaseResult newResult, boolean changed) {
        return newResult;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return owner.loadingView;
    }
}
