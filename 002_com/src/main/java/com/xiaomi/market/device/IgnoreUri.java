/*
 * Holds the parsed content URI for the provider's ignore data.
 */
package com.xiaomi.market.device;

import android.net.Uri;

public final class IgnoreUri {
    public final static Uri ignoreUri = Uri.parse("content://com.selterix.xiaomi.market.dbcache/ignore");
}
