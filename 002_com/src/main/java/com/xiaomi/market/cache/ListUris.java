/*
 * Holds the content URIs of the cached app list tables: category, new, hot, rank and
 * recommendation. All of them sit under the same cache authority and "list" path.
 */
package com.xiaomi.market.cache;

import android.net.Uri;

public final class ListUris {
    public static final Uri CATEGORY_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/list/category");
    public static final Uri NEW_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/list/new");
    public static final Uri HOT_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/list/hot");
    public static final Uri RANK_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/list/rank");
    public static final Uri RECOMMENDATION_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/list/recommendation");
}
