/*
 * An app-detail loader whose remote stage is an AppInfoDetailLoader.
 */
package com.xiaomi.market.loader;

import android.content.Context;

public class CategoryProvider extends AppDetailLoader {
    @Override
    protected ServerLoadTask createRemoteTask() {
        return new AppInfoDetailLoader(this);
    }

    public CategoryProvider(Context context) {
        super(context);
    }
}
