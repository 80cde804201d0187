package com.xiaomi.mms.mx.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache for bitmaps whose maxSize bounds total bitmap bytes, since sizeOf reports each
 * bitmap's size and zero for null.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

    final ImageCache imageCache;

    /**
     * @param maxSize the maximum sum of the sizes of the entries in this cache.
     */
    BitmapLruCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
        this.imageCache = imageCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // The cache size will be measured in bytes rather than number of items.
        return bitmap == null ? 0 : IoUtils.getBitmapSize(bitmap);
    }

}
