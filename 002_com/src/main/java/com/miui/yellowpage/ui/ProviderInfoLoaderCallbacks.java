/*
 * Loader callbacks for ExpressProgressFragment. They build the provider info loader and forward
 * only results that carry data. On such a result, they replace the list footer's content with the
 * source info view.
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

class ProviderInfoLoaderCallbacks extends AbstractProviderLoaderCallbacks {
    public ProviderInfoLoaderCallbacks(ExpressProgressFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    final ExpressProgressFragment owner;

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        // Only id 2 creates the loader; any other id returns whatever providerInfoAdapter already
        // holds.
        if (id == 2) {
            this.owner.providerInfoAdapter = new ResultLoader(this.owner.mActivity, this.owner.sourceLoaderCallbacks);
            UrlRequest request = (UrlRequest) DataLoaderFactory.createLoader(this.owner.mActivity, 2);
            request.setCacheFallback(false);
            this.owner.providerInfoAdapter.setRequest(request);
        }
        return this.owner.providerInfoAdapter;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        // Empty results skip the superclass and leave the footer as it was.
        if (((ShortcutResult) data).hasData()) {
            super.onLoadFinished(loader, data);
            // Existing footer children are removed first, so repeated results do not stack copies
            // of the source info view.
            this.owner.listFooterView.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.gravity = 17;
            this.owner.listFooterView.addView(this.owner.sourceInfoView, lp);
        }
    }

    @Override
    public BaseResult fetchData(int action, Object data, BaseResult result) throws JSONException {
        ShortcutResult shortcutResult = (ShortcutResult) result;
        // Only action 2 is parsed by the superclass; any other action passes the result through
        // unchanged.
        return action == 2 ? (ShortcutResult) super.fetchData(action, data, shortcutResult) : shortcutResult;
    }
}
