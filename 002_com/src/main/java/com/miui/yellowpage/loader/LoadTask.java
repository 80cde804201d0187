/*
 * Runs one request for RequestController. start reports the start and queues run on TaskExecutor.
 * run executes the request, lets the result callback build the result, maps any exception to a
 * State, and posts to a Handler that calls deliverResult on the thread that called start.
 */
package com.miui.yellowpage.loader;

import android.os.Handler;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.request.UrlRequest;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.request.BaseResult.State;

import java.net.UnknownServiceException;

import miui.provider.yellowpage.utils.TaskExecutor;

import org.json.JSONException;

// 直接异步执行请求
class LoadTask implements Runnable {
    final RequestController controller;
    
    /* package */ LoadTask(RequestController controller){
    	this.controller = controller;
    }
    
	private BaseResult result;
	private BaseRequest request;
	private Handler mHandler;

	protected void onPreExecute() {
		if (controller.resultCallback != null) {
			controller.resultCallback.onStart(request.getRequestCode());
		}
		
		if (controller.loadingListener != null) {
			controller.loadingListener.onLoadStart(true, true, null);
		}
	}

	protected void deliverResult() {
		State lastError = result.getState();
		// A non-OK state reports onLoadError and OK reports onStopLoading; onResult follows in
		// either case.
		if (lastError != State.OK) {
			if (controller.loadingListener != null) {
				controller.loadingListener.onLoadError(true, lastError);
			}
		} else {
			if (controller.loadingListener != null) {
				controller.loadingListener.onStopLoading(true);
			}
		}

		if (controller.resultCallback != null) {
			controller.resultCallback.onResult(request.getRequestCode(), result);
		}
	}

	public void start(BaseRequest request, BaseResult result) {
		this.result = result;
		this.request = request;
		// The Handler binds to the calling thread's Looper, so start needs a thread that has a
		// Looper, and results are delivered on that thread.
		this.mHandler = new Handler(new MainHandlerCallback(this));
		onPreExecute();
		TaskExecutor.execute(this);
	}

	@Override
	public void run() {
		try {
			// A UrlRequest is sent through request(); any other request goes through execute().
			Object empty = request instanceof UrlRequest ? ((UrlRequest)request).request() : request.execute();

			// data
			if (controller.resultCallback != null) {
				// The returned result replaces the passed one and must not be null, because
				// deliverResult reads its state.
				result = controller.resultCallback.fetchData(request.getRequestCode(), empty, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			State last = State.SERVICE_ERROR;
			// JSONException maps to DATA_ERROR and NetworkErrorException to NETWORK_ERROR; any
			// other exception maps to SERVICE_ERROR.
			if (e instanceof JSONException) {
				last = State.DATA_ERROR;
			} else if (e instanceof UnknownServiceException) {
				last = State.SERVICE_ERROR;
			} else if (e instanceof NetworkErrorException) {
				last = State.NETWORK_ERROR;
			} else if (e instanceof ServerErrorException) {
				last = State.SERVICE_ERROR;
			}

			result.setState(last);
		}
		// Posted after both success and failure, so deliverResult runs once per run.
		mHandler.sendEmptyMessage(0);
	}
}
