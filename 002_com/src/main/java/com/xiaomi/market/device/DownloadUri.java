/*
 * Holds the parsed content URI for the provider's download data.
 */
package com.xiaomi.market.device;

import android.net.Uri;

public final class DownloadUri {
    public final static Uri downloadUri = Uri.parse("content://com.selterix.xiaomi.market.dbcache/download");
}
