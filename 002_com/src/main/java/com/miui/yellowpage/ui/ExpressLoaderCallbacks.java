/*
 * Loader callbacks for the express inquiry fragment. They create its ResultLoader, forward only
 * results that carry data, and parse only action 2 through the superclass.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.activity.AbstractProviderLoaderCallbacks;
import com.miui.yellowpage.activity.ShortcutResult;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.utils.DataLoaderFactory;

import org.json.JSONException;

class ExpressLoaderCallbacks extends AbstractProviderLoaderCallbacks {
    public ExpressLoaderCallbacks(ExpressInquiryFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    final ExpressInquiryFragment fragment;

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        // Results without data are dropped here, so the superclass never sees an empty result.
        if (((ShortcutResult) data).hasData()) {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        // Only id 0 builds a new loader. Any other id returns whatever mLoader currently holds.
        if (id == 0) {
            this.fragment.mLoader = new ResultLoader(this.fragment.mActivity, this.fragment.loaderCallbacks);
            this.fragment.mLoader.setRequest(DataLoaderFactory.createLoader(this.fragment.mActivity, 2));
        }
        return this.fragment.mLoader;
    }

    @Override
    public BaseResult fetchData(int action, Object data, BaseResult result) throws JSONException {
        ShortcutResult r = (ShortcutResult) result;
        // Any other action returns the result untouched.
        return action == 2 ? (ShortcutResult) super.fetchData(action, data, result) : r;
    }
}
