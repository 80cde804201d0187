/*
 * Holds the content URI of the cached recommendation table.
 */
package com.xiaomi.market.cache;

import android.net.Uri;

public final class RecommendUris {
    public static final Uri RECOMMEND_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/recommend");
}
