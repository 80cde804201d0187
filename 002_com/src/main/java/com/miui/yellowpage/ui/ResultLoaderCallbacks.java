/*
 * Loader callbacks for the logistics list. For loader id 2 they build a ResultLoader over the
 * fragment's hotline loader with a request of type 2 and cache fallback off, then store and return
 * it. When a load brings data, the base class handles it and the footer layout is placed back,
 * centered, in the footer view.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.miui.yellowpage.activity.AbstractProviderLoaderCallbacks;
import com.miui.yellowpage.activity.ShortcutResult;
import com.miui.yellowpage.base.request.UrlRequest;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.utils.DataLoaderFactory;

import org.json.JSONException;

class ResultLoaderCallbacks extends AbstractProviderLoaderCallbacks {
    final LogisticsListFragment this$0;

    public ResultLoaderCallbacks(LogisticsListFragment resultsFragment, Context context) {
        super(context);
        this.this$0 = resultsFragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        if (id == 2) {
            this.this$0.taskManager = new ResultLoader(this.this$0.mContext, this.this$0.hotlineLoader);
            UrlRequest request = (UrlRequest) DataLoaderFactory.createLoader(this.this$0.mContext, 2);
            request.setCacheFallback(false);
            this.this$0.taskManager.setRequest(request);
        }
        // For any other id no loader is created, and the fragment's existing taskManager is
        // returned.
        return this.this$0.taskManager;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult results) {
        // Results are assumed to be ShortcutResult; results without data are dropped and the
        // footer stays as it was.
        if (((ShortcutResult) results).hasData()) {
            super.onLoadFinished(loader, results);
            // Clearing the footer first lets footerLayout be re-added after each load, since
            // addView rejects a view that already has a parent.
            this.this$0.footerView.removeAllViews();
            // -2 is WRAP_CONTENT and gravity 17 is CENTER.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.gravity = 17;
            this.this$0.footerView.addView(this.this$0.footerLayout, lp);
        }
    }

    @Override
    public BaseResult fetchData(int taskId, Object data, BaseResult result) throws JSONException {
        // The cast runs before the task check, so every result must be a ShortcutResult whatever
        // the task.
        ShortcutResult providerInfo = (ShortcutResult) result;
        if (taskId == 2) {
            return (ShortcutResult) super.fetchData(taskId, data, providerInfo);
        }
        return providerInfo;
    }
}
