/*
 * Sets up a BaseAppLoader for one category tag. The tag is appended to the new-list URI, local and
 * remote loading use the new-app loader tasks, and getRef gives the category URL relative to the
 * base URL.
 */
package com.xiaomi.market.loader;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.ListUris;
import com.xiaomi.market.model.Connection;

public class CategoryLoader extends BaseAppLoader {

    Uri uri;
    String tag;
    Context mContext;

    public CategoryLoader(Context context, String tag) {
        super(context);
        mContext = context;
        this.tag = tag;
        uri = Uri.withAppendedPath(ListUris.newListUri, this.tag);
    }

    @Override
    protected DbAppLoader createLocalTask() {
        return new NewAppDbLoader(this);
    }

    @Override
    protected PagedAppListLoader createRemoteTask() {
        return new NewAppLoader(this);
    }

    @Override
    public String getRef() {
        // Cuts off the ApiUrls.baseUrl prefix, so the ref holds only the part of the built URL
        // that follows it.
        return Connection.buildUrl(ApiUrls.updateListCategoryUrl, tag).substring(ApiUrls.baseUrl.length());
    }
}
