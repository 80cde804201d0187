package com.xiaomi.mms.mx.cache;

import android.graphics.Bitmap;

/**
 * A holder class that contains cache parameters.
 */
public class CacheParams {

    /**
     * A unique name that identifies the cache.
     */
    public String uniqueName;

    /**
     * The maximum size of the memory cache.
     */
    public int memCacheSize = 1024 * 1024 * 10; // 10mb default

    /**
     * The maximum size of the disk cache.
     */
    public int diskCacheSize = 1024 * 1024 * 300; // 300mb default

    /**
     * The desired file format to use when compressing images.
     */
    public Bitmap.CompressFormat compressFormat = ImageCache.DEFAULT_COMPRESS_FORMAT;

    /**
     * The desired quality 1-100 to use when compressing images.
     */
    public int compressQuality = 80;

    /**
     * Sets whether memory caching is enabled
     */
    public boolean memoryCacheEnabled = true;

    /**
     * Sets whether disk caching is enabled
     */
    public boolean diskCacheEnabled = true;

    /**
     * Sets whether the disk cache should be cleared on creation of this cache.
     * This should usually be set to false. Applications should implement their
     * own cache clearing logic.
     */
    public boolean clearDiskCacheOnStart = false;

    /**
     * Create a set of image cache paramters that can be provided to
     * {@link ImageCache} constructor
     *
     * @param uniqueName A unique name that identifies the cache
     * @param memCacheSize memory cache size
     */
    public CacheParams(String uniqueName, int memCacheSize) {
        // ImageCacheManager keys shared caches by this name, so params whose name already has a
        // cache are ignored there.
        this.uniqueName = uniqueName;
        // Both constructors set this, so the field's 10mb initializer is always overwritten.
        this.memCacheSize = memCacheSize;
    }

    /**
     * Create a set of image cache paramters that can be provided to
     * {@link ImageCache} constructor
     *
     * @param uniqueName A unique name that identifies the cache
     */
    public CacheParams(String uniqueName) {
        // Same as the field default: 1024 * 1024 * 10 = 10,485,760. The disk default, 314,572,800,
        // still fits easily in an int.
        this(uniqueName, 1024 * 1024 * 10);
    }

}
