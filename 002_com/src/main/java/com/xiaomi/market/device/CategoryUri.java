/*
 * Holds the parsed content URI for the provider's category data.
 */
package com.xiaomi.market.device;

import android.net.Uri;

public final class CategoryUri {
    public final static Uri categoryUri = Uri.parse("content://com.selterix.xiaomi.market.dbcache/category");
}
