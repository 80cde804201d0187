package com.xiaomi.market.cache;

import android.net.Uri;

public final class AppInfoUris {
    /**
     * One app's row is this URI with the app id appended, under the shared dbcache authority.
     */
    public static final Uri APP_INFO_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/app");
}
