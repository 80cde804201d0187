/*
 * Does no network work: doInBackground, createRequest and parseResponse all return null.
 * onPostExecute instead looks up the cached AppInfo for the host's mAppId and delivers it in a
 * DetailResult.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;

import org.json.JSONObject;

public class AppInfoDetailLoader extends ServerLoadTask<DetailResult> {
    final CategoryProvider host;

    protected AppInfoDetailLoader(CategoryProvider host) {
        super(host);
        this.host = host;
    }

    @Override
    protected void onPostExecute(DetailResult response) {
        AppInfo appInfo = AppInfo.findByAppId(host.mAppId);
        DetailResult result = new DetailResult();
        result.appInfo = appInfo;
        // The background result is ignored, and appInfo is null when no AppInfo is found for that
        // id.
        super.onPostExecute(result);
    }

    @Override
    protected DetailResult doInBackground(Void... params) {
        return null;
    }

    @Override
    protected Connection createRequest() {
        return null;
    }

    @Override
    protected DetailResult parseResponse(JSONObject response) {
        return null;
    }
}
