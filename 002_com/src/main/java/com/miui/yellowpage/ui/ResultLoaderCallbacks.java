package com.miui.yellowpage.ui;

import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.miui.yellowpage.activity.ServiceProviderInfo;
import com.miui.yellowpage.activity.ServiceProviderLoaderCallback;
import com.miui.yellowpage.base.query.JsonRequest;
import com.miui.yellowpage.callback.BaseLoader;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.utils.RequestUtils;

/**
 * Loads the service-provider hotline data and shows the footer once a result with data arrives.
 */
class ResultLoaderCallbacks extends ServiceProviderLoaderCallback {
    final ResultsFragment this$0;

    public ResultLoaderCallbacks(ResultsFragment resultsFragment, Context context) {
        super(context);
        this.this$0 = resultsFragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        // A new loader is built only for id 2; any other id returns the existing taskManager,
        // which is null if none was built yet.
        if (id == 2) {
            this.this$0.taskManager = new BaseLoader(this.this$0.mContext, this.this$0.hotlineLoader);
            JsonRequest request = (JsonRequest) RequestUtils.buildRequest(this.this$0.mContext, 2);
            // No local fallback, so the result comes from the request rather than locally stored
            // data.
            request.setLocalFallback(false);
            this.this$0.taskManager.setRequest(request);
        }
        return this.this$0.taskManager;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult results) {
        // Results are assumed to be ServiceProviderInfo; results without data are dropped and the
        // footer stays as it was.
        if (((ServiceProviderInfo) results).hasData()) {
            super.onLoadFinished(loader, results);
            // Clearing first keeps footerLayout from being added twice and detaches it before it
            // is added again.
            this.this$0.footerView.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.gravity = 17;
            this.this$0.footerView.addView(this.this$0.footerLayout, lp);
        }
    }

    @Override
    public BaseResult parseResult(int taskId, Object data, BaseResult result) {
        ServiceProviderInfo providerInfo = (ServiceProviderInfo) result;
        // Only task 2 is parsed by the superclass; other tasks return the result unchanged.
        if (taskId == 2) {
            return (ServiceProviderInfo) super.parseResult(taskId, data, providerInfo);
        }
        return providerInfo;
    }
}
