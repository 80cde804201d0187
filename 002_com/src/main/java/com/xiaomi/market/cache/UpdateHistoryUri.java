/*
 * Parsed once when the class loads: the content URI for update history rows in the dbcache
 * provider.
 */
package com.xiaomi.market.cache;

import android.net.Uri;

public final class UpdateHistoryUri {
	public static final Uri CONTENT_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/update_history");
}
