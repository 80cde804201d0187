package com.xiaomi.mms.mx.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.xiaomi.mms.mx.bitmap.reader.BitmapReader;

import java.io.File;
import java.io.IOException;

/**
 * The images of one named cache: recently shown bitmaps in memory (BitmapLruCache, bounded in
 * bytes), their files on disk (DiskCache2 in the app's cache folder, bounded in bytes). A bitmap
 * not in memory is decoded from its file, scaled to the size asked for.
 */
public class ImageCache {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final int APP_VERSION = 1;

    private final CacheParams mParams;
    private final File mDiskDir;
    private final BitmapLruCache mMemoryCache;
    private DiskCache2 mDiskCache;

    public ImageCache(Context context, String uniqueName) {
        this(context, new CacheParams(uniqueName));
    }

    public ImageCache(Context context, CacheParams params) {
        this.mParams = params;
        this.mDiskDir = new File(context.getCacheDir(), params.uniqueName);
        this.mMemoryCache = params.memoryCacheEnabled ? new BitmapLruCache(this, params.memCacheSize) : null;
    }

    /** The disk cache, opened on first use; null when disk caching is off or cannot be opened. */
    public synchronized DiskCache2 getDiskCache() {
        if (mDiskCache == null && mParams.diskCacheEnabled) {
            try {
                mDiskCache = DiskCache2.open(mDiskDir, APP_VERSION, 1, mParams.diskCacheSize);
                if (mParams.clearDiskCacheOnStart) {
                    mDiskCache.delete();
                    mDiskCache = DiskCache2.open(mDiskDir, APP_VERSION, 1, mParams.diskCacheSize);
                }
            } catch (IOException e) {
                Log.e("ImageCache", "cannot open the disk cache " + mDiskDir, e);
                mDiskCache = null;
            }
        }
        return mDiskCache;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache == null || key == null ? null : mMemoryCache.get(key);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (mMemoryCache != null && key != null && bitmap != null && mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /** Decodes the file of key at about width x height, keeps it in memory; null when not on disk. */
    public Bitmap loadBitmap(String key, int width, int height, Bitmap.Config config) {
        DiskCache2 disk = getDiskCache();
        if (disk == null) {
            return null;
        }
        Bitmap bitmap = new BitmapReader().read(disk, key, width, height,
                config != null ? config : Bitmap.Config.ARGB_8888);
        addBitmapToCache(key, bitmap);
        return bitmap;
    }
}
