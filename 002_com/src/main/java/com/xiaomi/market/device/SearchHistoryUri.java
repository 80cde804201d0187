/*
 * Holds the parsed content URI for the provider's search history data.
 */
package com.xiaomi.market.device;

import android.net.Uri;

public final class SearchHistoryUri {
    public final static Uri searchHistoryUri = Uri.parse("content://com.selterix.xiaomi.market.dbcache/search_history");
}
