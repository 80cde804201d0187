/*
 * Loads a ranked app list, overall or for one category, with RankDbLoader as the local stage and
 * RankLoader as the remote one. An empty category id selects the plain rank URI and a reference
 * path built from topListUrl alone. Otherwise the id is appended to both.
 */
package com.xiaomi.market.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.ListUris;
import com.xiaomi.market.model.Connection;

/**
 * {@link CategoryListProvider} loads the top list (rank) app list.
 */
public class CategoryListProvider extends BaseAppLoader {

    String categoryId;
    Uri listUri;
    Context mContext;

    public CategoryListProvider(Context context) {
        this(context, "");
    }

    public CategoryListProvider(Context context, String cid) {
        super(context);
        mContext = context;
        categoryId = cid;
        if (TextUtils.isEmpty(cid)) {
            listUri = ListUris.rankListUri;
        } else {
            listUri = Uri.withAppendedPath(ListUris.rankListUri, cid);
        }
    }

    @Override
    protected DbAppLoader createLocalTask() {
        return new RankDbLoader(this);
    }

    @Override
    protected PagedAppListLoader createRemoteTask() {
        return new RankLoader(this);
    }

    @Override
    public String getRef() {
        // The base URL is cut off by its length, so topListUrl is expected to start with
        // ApiUrls.baseUrl.
        String url = Connection.joinPath(ApiUrls.topListUrl,
                categoryId).substring(ApiUrls.baseUrl.length());

        return url;
    }
}
