/*
 * Holds the content URI of the cached download-path table.
 */
package com.xiaomi.market.cache;

import android.net.Uri;

public final class DownloadPathUris {
    public static final Uri DOWNLOAD_PATH_URI = Uri.parse("content://com.selterix.xiaomi.market.dbcache/download_path");
}
