/*
 * Runs one request on the ThreadPool and reports its outcome on the thread that started it.
 * execute stores the request and result, binds a Handler with DeliverHandler to the calling
 * thread, notifies the listeners, and queues run. run fetches the data and lets the data listener
 * parse it into the result. It maps any exception to an error state and posts a message, so
 * deliverResult reports on the starting thread.
 */
package com.miui.yellowpage.callback;

import android.os.Handler;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;
import com.miui.yellowpage.base.query.BaseRequest;
import com.miui.yellowpage.base.query.JsonRequest;
import com.miui.yellowpage.request.BaseResult;

import java.net.UnknownServiceException;

import normerio.miui.provider.yellowpage.utils.ThreadPool;

import org.json.JSONException;

class RequestTask implements Runnable {
    final RequestDispatcher dispatcher;
    private Handler mHandler;
    private BaseRequest request;
    private BaseResult result;

    RequestTask(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected void onPreExecute() {
        if (dispatcher.dataListener != null) {
            dispatcher.dataListener.onPreRequest(request.getRequestCode());
        }
        if (dispatcher.loadingListener != null) {
            dispatcher.loadingListener.onStartLoading(true, true, null);
        }
    }

    /**
     * The data listener receives the result in both cases; the loading listener gets onLoadError
     * for any state other than OK, and onStopLoading otherwise.
     */
    protected void deliverResult() {
        BaseResult.State stat = result.getState();
        if (stat != BaseResult.State.OK) {
            if (dispatcher.loadingListener != null) {
                dispatcher.loadingListener.onLoadError(true, stat);
            }
        } else if (dispatcher.loadingListener != null) {
            dispatcher.loadingListener.onStopLoading(true);
        }
        if (dispatcher.dataListener != null) {
            dispatcher.dataListener.onRequestFinished(request.getRequestCode(), result);
        }
    }

    public void execute(BaseRequest request, BaseResult result) {
        this.result = result;
        this.request = request;
        // The Handler is created on the calling thread, which needs a Looper, and it is created
        // before the work is queued so that run can post to it.
        mHandler = new Handler(new DeliverHandler(this));
        onPreExecute();
        ThreadPool.execute(this);
    }

    @Override
    public void run() {
        try {
            Object data;
            if (request instanceof JsonRequest) {
                data = ((JsonRequest) request).requestData();
            } else {
                data = request.execute();
            }
            // Without a data listener, the result stays as passed in, with whatever state the
            // caller set.
            if (dispatcher.dataListener != null) {
                result = dispatcher.dataListener.parseData(request.getRequestCode(), data, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Map the failure to a result state
            BaseResult.State st = BaseResult.State.SERVICE_ERROR;
            if (e instanceof JSONException) {
                st = BaseResult.State.DATA_ERROR;
            } else if (e instanceof UnknownServiceException) {
                st = BaseResult.State.SERVICE_ERROR;
            } else if (e instanceof NetworkErrorException) {
                st = BaseResult.State.NETWORK_ERROR;
            } else if (e instanceof ServerErrorException) {
                st = BaseResult.State.SERVICE_ERROR;
            } else {
                st = BaseResult.State.SERVICE_ERROR;
            }
            this.result.setState(st);
        }
        // The message is sent after both success and caught failure, so each of these outcomes
        // reaches deliverResult.
        this.mHandler.sendEmptyMessage(0);
    }
}
