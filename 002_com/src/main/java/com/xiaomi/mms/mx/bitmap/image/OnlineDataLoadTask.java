package com.xiaomi.mms.mx.bitmap.image;

import android.support.v4.util.LruCache;

/**
 * The images' URL-to-cache-key map (BaseImage.diskKey): the most recently used URLs are kept up
 * to maxSize characters of URLs and keys together.
 */
class OnlineDataLoadTask extends LruCache<String, String> {
    OnlineDataLoadTask(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String url, String key) {
        return url.length() + key.length();
    }
}
