package com.miui.yellowpage.ui;

import android.content.Loader;
import android.os.Bundle;

import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;
import com.miui.yellowpage.util.PhoneEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the recharge screen's options from the server (loader 1) and shows them as its buttons.
 */
class UnactivatedRedirectTask implements ResultLoaderCallbacks {
    final RechargeFragment owner;

    UnactivatedRedirectTask(RechargeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
        ResultLoader loader = new ResultLoader(this.owner.mActivity, this);
        loader.setRequest(this.owner.buildRechargeLoader());
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
        if (data.hasData()) {
            this.owner.valueList = (PhoneEntriesResult) data;
            this.owner.populateChargeOptions();
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResult> loader) {
    }

    @Override
    public BaseResult fetchData(int key, Object data, BaseResult result) throws JSONException {
        PhoneEntriesResult entries = (PhoneEntriesResult) result;
        if (data != null) {
            JSONArray list = new JSONObject((String) data).getJSONArray("list");
            entries.entries = new ArrayList<PhoneEntry>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                entries.entries.add(new PhoneEntry(item.getString("name"), item.getString("value"),
                        item.optString("range_start"), item.optString("range_end")));
            }
        }
        return entries;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return this.owner.loadingView;
    }

    @Override
    public BaseResult createEmptyResult() {
        return new PhoneEntriesResult(this.owner);
    }

    @Override
    public BaseResult buildResult(int key, BaseResult pre, BaseResult result, boolean fromCache) {
        return result;
    }
}
