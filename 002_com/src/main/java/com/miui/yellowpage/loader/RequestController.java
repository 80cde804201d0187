/*
 * Holds the result callback and the loading listener, and starts a new LoadTask for each execute
 * call, so requests share no task state.
 */
package com.miui.yellowpage.loader;

import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.request.BaseResult;

public class RequestController {

	ResultCallback resultCallback;
	LoadingListener loadingListener;

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void setResultCallback(ResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	public void execute(BaseRequest request, BaseResult result) {
		if (request == null || result == null) {
			throw new IllegalArgumentException(
					"The request or result should not be null");
		}

		// The task reads both listeners at the moment it calls them, so replacing them during a
		// load affects that load.
		new LoadTask(this).start(request, result);
	}
}
