/*
 * Holds the parsed content URI for the provider's update history data.
 */
package com.xiaomi.market.device;

import android.net.Uri;

public final class UpdateHistoryUri {
    public final static Uri updateHistoryUri = Uri.parse("content://com.selterix.xiaomi.market.dbcache/update_history");
}
