/*
 * Android Loader that produces BaseResult values for its requests. onStartLoading takes the
 * loading listener from requestFactory, re-delivers a stored result that has data, and starts a
 * load when none is running. onForceLoad hands the work to the ResultCallback held in
 * taskExecutor. uiHandler routes messages through StateHandler back to that same ResultCallback.
 * The volatile mIsLoading flag is read by reload and onStartLoading so that a second load is not
 * started while one is running.
 */
package com.miui.yellowpage.callback;

import android.content.Context;
import android.content.Loader;
import android.os.Handler;

import com.miui.yellowpage.base.query.BaseRequest;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class BaseLoader extends Loader<BaseResult> implements LoadStateListener {
    boolean fromCache;
    volatile boolean mIsLoading;
    protected BaseResult result;
    boolean cacheEnabled;
    LoaderCallbacks requestFactory;
    LoadOptions loadingListener;
    protected PageListener pageListener;
    private ResultCallback taskExecutor = new ResultCallback(this);
    List<BaseRequest> requests = new ArrayList<>();
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so state
     * messages reach taskExecutor on that thread.
     */
    Handler uiHandler = new Handler(new StateHandler(this.taskExecutor));

    public BaseLoader(Context context, LoaderCallbacks requestFactory) {
        super(context);
        this.requestFactory = requestFactory;
        this.cacheEnabled = true;
    }

    public void clearLoadingListener() {
        loadingListener = null;
    }

    public void setRequests(List<BaseRequest> requests) {
        this.requests.clear();
        this.requests.addAll(requests);
    }

    public void setRequest(BaseRequest request) {
        requests.clear();
        requests.add(request);
    }

    @Override
    public void reload() {
        if (!mIsLoading) {
            forceLoad();
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    protected void onStartLoading() {
        this.loadingListener = this.requestFactory.getLoadingListener();
        if (this.result != null && this.result.hasData()) {
            // The listener is told loading stopped, with isCacheHit saying whether the shown data
            // came from cache.
            deliverResult(this.result.copyResult());
            if (this.loadingListener != null) {
                this.loadingListener.onStopLoading(isCacheHit());
            }
        }
        // takeContentChanged is only reached when a stored result has data, because of
        // short-circuiting, and reading it clears the flag. Example: stored data with no content
        // change means only the redelivery above happens; a missing or empty result triggers
        // forceLoad.
        if (!this.mIsLoading && (this.result == null || !this.result.hasData() || takeContentChanged())) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        this.taskExecutor.execute();
    }

    /**
     * True only when a result with data exists and fromCache is set.
     */
    final boolean isCacheHit() {
        return this.result != null && this.result.hasData() && this.fromCache;
    }
}
