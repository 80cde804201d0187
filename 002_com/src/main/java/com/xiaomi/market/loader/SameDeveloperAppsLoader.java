/*
 * Paged list of other apps from the same developer as mAppId, fetched only by the server task. The
 * ref is the same-developer url without the base url prefix.
 */
package com.xiaomi.market.loader;

import android.content.Context;

import com.xiaomi.market.device.ApiUrls;

public class SameDeveloperAppsLoader extends BaseAppLoader {
    String mAppId;
    public SameDeveloperAppsLoader(Context context, String appId){
        super(context);
        mAppId = appId;
    }

    @Override
    protected PagedAppListLoader createRemoteTask() {
        return new SameDeveloperLoader(this);
    }

    @Override
    public String getRef() {
        return ApiUrls.sameDevUrl.substring(ApiUrls.baseUrl.length());
    }
}
