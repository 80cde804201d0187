package com.miui.yellowpage.loader;

import android.os.Message;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.request.UrlRequest;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.request.BaseResult.State;

import java.util.ArrayList;
import java.util.List;

import miui.provider.yellowpage.utils.TaskExecutor;

import org.json.JSONException;

/**
 * Runs the requests of a ResultLoader off the UI thread, one after the other, folding each answer
 * into one result through the loader's callbacks. The last state goes back through the loader's
 * main handler (message 0) to handleState, which delivers the result on the loader's thread.
 */
class TaskRunner implements Runnable {
    private final ResultLoader loader;
    private BaseResult pending;

    TaskRunner(ResultLoader loader) {
        this.loader = loader;
    }

    void execute() {
        this.loader.loading = true;
        if (this.loader.loadingListener != null) {
            // The first argument tells whether data is already showing, as ResultLoader passes it.
            this.loader.loadingListener.onLoadStart(this.loader.hasCachedData(), true, this.loader);
        }
        TaskExecutor.execute(this);
    }

    @Override
    public void run() {
        List<BaseRequest> requests = new ArrayList<BaseRequest>(this.loader.requests);
        BaseResult result = this.loader.retainData && this.loader.result != null
                ? this.loader.result.copy() : this.loader.callbacks.createEmptyResult();
        State state = State.OK;
        for (BaseRequest request : requests) {
            BaseResult answer = this.loader.callbacks.createEmptyResult();
            try {
                Object data = request instanceof UrlRequest ? ((UrlRequest) request).request() : request.execute();
                answer = this.loader.callbacks.fetchData(request.getRequestCode(), data, answer);
            } catch (JSONException e) {
                answer.setState(State.DATA_ERROR);
            } catch (NetworkErrorException e) {
                answer.setState(State.NETWORK_ERROR);
            } catch (Exception e) {
                answer.setState(State.SERVICE_ERROR);
            }
            state = answer.getState();
            result = this.loader.callbacks.buildResult(request.getRequestCode(), result, answer, false);
            if (this.loader.stateListener != null) {
                this.loader.stateListener.onRequestResult(request.getRequestCode(), state, false);
            }
        }
        synchronized (this) {
            this.pending = result;
        }
        this.loader.mainHandler.sendMessage(Message.obtain(this.loader.mainHandler, 0, state));
    }

    /** On the loader's thread: keeps and delivers the folded result, then tells the listener. */
    void handleState(State state) {
        BaseResult result;
        synchronized (this) {
            result = this.pending;
            this.pending = null;
        }
        this.loader.loading = false;
        if (result != null) {
            this.loader.result = result;
            this.loader.deliverResult(result.copy());
        }
        if (this.loader.loadingListener != null) {
            boolean hasData = result != null && result.hasData();
            if (state == State.OK) {
                this.loader.loadingListener.onStopLoading(hasData);
            } else {
                this.loader.loadingListener.onLoadError(hasData, state);
            }
        }
    }
}
