package com.miui.yellowpage.loader;

import android.app.LoaderManager;

import com.miui.yellowpage.request.BaseResult;

import org.json.JSONException;

/**
 * Loader callbacks plus hooks for ResultLoader. getLoadingListener is fetched again on each
 * onStartLoading, so the listener can change between starts.
 */
public interface ResultLoaderCallbacks extends LoaderManager.LoaderCallbacks<BaseResult> {

	BaseResult fetchData(int key, Object data, BaseResult result) throws JSONException;

	public LoadingListener getLoadingListener();

	public BaseResult createEmptyResult();

	public BaseResult buildResult(int key, BaseResult pre, BaseResult result, boolean fromCache);

}
