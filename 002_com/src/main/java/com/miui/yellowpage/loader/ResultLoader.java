/*
 * Loader that runs its requests through a TaskRunner, keeps the last result and hands back a copy
 * of it when started. onStartLoading returns any cached data first, then forces a load only if
 * none is running and there is either no data or a content change. reload applies the same running
 * check. State messages reach TaskRunner through mainHandler.
 */
package com.miui.yellowpage.loader;

import android.content.Context;
import android.content.Loader;
import android.os.Handler;

import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultLoader extends Loader<BaseResult> implements Reloadable {

	protected BaseResult result;
	boolean retainData;
	boolean autoReload;
	volatile boolean loading;

	protected StateListener stateListener;
	
	private TaskRunner taskRunner = new TaskRunner(this);
	
	List<BaseRequest> requests = new ArrayList<BaseRequest>();
	LoadingListener loadingListener;
	Handler mainHandler;
	ResultLoaderCallbacks callbacks;
	
	public ResultLoader(Context context, ResultLoaderCallbacks callbacks) {
		super(context);
		// The Handler binds to the Looper of the thread that constructs this loader.
		mainHandler = new Handler(new ResultHandlerCallback(taskRunner));
		this.callbacks = callbacks;
		autoReload = true;
	}
	
	public void detachListener(){
		loadingListener = null;
	}

	public void setRequests(List<BaseRequest> requestList) {
		this.requests.clear();
		this.requests.addAll(requestList);
	}

	public void setRequest(BaseRequest request) {
		this.requests.clear();
		this.requests.add(request);
	}

	@Override
	public void reload() {
		if (!loading) {
			forceLoad();
		}
	}
	
	public boolean isLoading(){
	    return loading;
	}

	@Override
	protected void onStartLoading() {
		this.loadingListener = callbacks.getLoadingListener();
		
		if (result != null && result.hasData()) {
			// 先返回旧数据
			deliverResult(result.copy());
			if (loadingListener != null) {
				loadingListener.onStopLoading(hasCachedData());
			}
		}
		
		// takeContentChanged is called, and its flag cleared, only when data exists.
		if (!loading && (result == null || !result.hasData() || takeContentChanged())) {
			forceLoad();
		}
	}
	
	@Override
	protected void onForceLoad() {
		taskRunner.execute();
	}
	
	final boolean hasCachedData() {
		// retainData starts false, so this returns false until retainData is set.
		return result != null && result.hasData() && retainData;
	}
}
