/*
 * App-list loader, despite its Activity-style name, whose remote task is a HotAppLoader and whose
 * ref is the hot-featured URL path relative to the base URL.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.loader.PagedAppListLoader;
import com.xiaomi.market.loader.BaseAppLoader;

public class RefPageActivity extends BaseAppLoader {
    public RefPageActivity(Context context) {
        super(context);
    }

    @Override
    protected PagedAppListLoader createRemoteTask() {
        return new HotAppLoader(this);
    }

    @Override
    public String getRef() {
        // Assumes hotFeaturedUrl begins with baseUrl; the result is whatever follows that prefix.
        return ServerUrls.hotFeaturedUrl.substring(ServerUrls.baseUrl.length());
    }
}
