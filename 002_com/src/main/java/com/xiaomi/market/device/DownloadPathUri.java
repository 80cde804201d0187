/*
 * Parses one content URI at class load and shares it as a constant.
 */
package com.xiaomi.market.device;

import android.net.Uri;

/**
 * 下载APP的地址
 * 
 */
public final class DownloadPathUri {
    public final static Uri downloadPathUri = Uri
            .parse("content://com.selterix.xiaomi.market.dbcache/download_path");
}
