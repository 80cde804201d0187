/*
 * Parses one content URI at class load, shared as a constant.
 */
package com.xiaomi.market.device;

import android.net.Uri;

public final class RecommendUri {

    public final static Uri recommendUri= Uri.parse("content://com.selterix.xiaomi.market.dbcache/recommend");
}
