/*
 * Popular app list with only a server task, FavoriteAppLoader. A result counts as valid only when
 * its app list is non-empty, and the ref is the favorite list url without the base url prefix.
 */
package com.xiaomi.market.loader;

import android.content.Context;

import com.xiaomi.market.device.ApiUrls;

public class PopularLoader extends BaseAppLoader {
    public PopularLoader(Context context){
        super(context);
        mContext = context;
    }

    @Override
    protected PagedAppListLoader createRemoteTask(){
        return new FavoriteAppLoader(this);
    }

    @Override
    protected boolean hasValidResult() {
        return super.hasValidResult() && !result.appList.isEmpty();
    }

    @Override
    public String getRef() {
        String url  = ApiUrls.favoriteListUrl.substring(ApiUrls.baseUrl.length());
        return url;
    }
}
