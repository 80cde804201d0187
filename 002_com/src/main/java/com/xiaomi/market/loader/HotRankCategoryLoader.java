/*
 * Paged hot-rank app list for one category. Its database task reads categoryUri, built by
 * appending the category id to the hot list uri, and its server task is HotRankLoader.
 */
package com.xiaomi.market.loader;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.market.model.Connection;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.ListUris;

public class HotRankCategoryLoader extends BaseAppLoader {
    Context mContext;
    String categoryId;
    Uri categoryUri;

    public HotRankCategoryLoader(Context context, String categoryId){
        super(context);
        mContext = context;
        this.categoryId = categoryId;
        categoryUri = Uri.withAppendedPath(ListUris.hotListUri, this.categoryId);
    }

    @Override
    protected DbAppLoader createLocalTask() {
        return new HotRankDbLoader(this);
    }

    @Override
    protected PagedAppListLoader createRemoteTask() {
        return new HotRankLoader(this);
    }

    /**
     * substring drops as many leading characters as baseUrl has, so the joined url must start with
     * baseUrl for the ref to be correct.
     */
    @Override
    public String getRef() {
        return Connection.joinUrl(ApiUrls.topListCategoryUrl, categoryId).substring(ApiUrls.baseUrl.length());
    }
}
