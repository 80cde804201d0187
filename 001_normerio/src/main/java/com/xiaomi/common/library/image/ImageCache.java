/*
 * Two-level bitmap cache. It keeps an in-memory LRU of soft-referenced bitmaps weighed by byte
 * count, and a DiskLruCache of compressed bitmaps keyed by the MD5 hex of the request string.
 * getInstance builds one shared instance over the internal cache's images folder, with a memory
 * budget of a quarter of the app memory class and at least 16 MB. Disk work is guarded by
 * mDiskCacheLock. initDiskCache clears mDiskCacheStarting and notifies, while
 * getBitmapFromDiskCache waits on that flag, so the disk cache must be initialised before disk
 * reads return. clearCache deletes and reopens the disk cache under the lock.
 */
package com.xiaomi.common.library.image;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.common.library.cache.LruCache;
import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.utils.UiUtils;
import com.xiaomi.common.library.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCache {

    /**
     * Default memory budget in bytes, also the lower bound applied by setMemCacheSizePercent.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 16; // 16MB


    /**
     * Byte limit handed to DiskLruCache.open.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 100; // 100MB


    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value for it.
     */
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static final int DEFAULT_COMPRESS_QUALITY = 100;
    private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
    private static final boolean DEFAULT_DISK_CACHE_ENABLED = true;
    private static final boolean DEFAULT_INIT_DISK_CACHE_ON_CREATE = true;
    private static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;

    /**
     * The only value slot per entry, since the disk cache is opened with one value per key.
     */
    private static final int DISK_CACHE_INDEX = 0;
    private static final String IMAGE_CACHE_DIR = "images";


    private static ImageCache mInstance = null;

    private DiskLruCache mDiskLruCache;
    private LruCache<String, MemCacheEntry> mMemoryCache;
    private ImageCacheParams mCacheParams;
    private final Object mDiskCacheLock = new Object();
    /**
     * Stays true until initDiskCache has run, and disk reads block while it is true.
     */
    private boolean mDiskCacheStarting = true;


    public static ImageCache getInstance(Context context) {
        if (mInstance == null) {
            ImageCacheParams cacheParams = new ImageCacheParams(context, IMAGE_CACHE_DIR);
            // A memory class of 128 MB gives 32 MB. A memory class of 48 MB gives 12 MB, which is
            // raised to 16 MB.
            cacheParams.setMemCacheSizePercent(context, 0.25f); // Set memory cache to 25% of app memory
            mInstance = new ImageCache(cacheParams);
        }
        return mInstance;
    }


    /**
     * The soft reference lets the collector reclaim the bitmap under memory pressure, while the
     * LRU keeps counting the stored size. A cleared reference reads as a miss.
     */
    class MemCacheEntry {
        SoftReference<Bitmap> bitmap;
        int size;
    }


    public ImageCache(ImageCacheParams cacheParams) {
        init(cacheParams);
    }


    public ImageCache(Context context, String uniqueName) {
        init(new ImageCacheParams(context, uniqueName));
    }


    private void init(ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;

        // Set up memory cache
        if (mCacheParams.memoryCacheEnabled) {
            if (ImageConfig.DEBUG) {
                Log.d("ImageWorker", "Memory cache created (size = " + mCacheParams.memCacheSize + ")");
            }

            // The stored byte count makes the LRU budget count bytes. For example, a 100x100
            // ARGB_8888 bitmap weighs 40000.
            mMemoryCache = new LruCache<String, MemCacheEntry>(mCacheParams.memCacheSize) {
                protected int sizeOf(final String key, final MemCacheEntry entry) {
                    return entry.size;
                }
            };
        }
        // When this is false, the caller must call initDiskCache itself, or disk reads stay
        // blocked on mDiskCacheStarting.
        if (cacheParams.initDiskCacheOnCreate) {
            initDiskCache();
        }
    }


    public void initDiskCache() {

        synchronized (mDiskCacheLock) {
            // Opens only when there is no cache or it is closed. A repeat call leaves an open
            // cache alone but still releases waiters below.
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                File diskCacheDir = mCacheParams.diskCacheDir;
                if (ImageConfig.DEBUG && diskCacheDir != null) {
                    Log.d("ImageWorker", "ImageCache initDiskCache   diskCacheDir = " + diskCacheDir.getPath());
                }
                if (mCacheParams.diskCacheEnabled && diskCacheDir != null) {
                    // If the directory cannot be created, it is dropped, and mDiskLruCache stays
                    // null so disk operations do nothing.
                    if (!Utilities.ensureDirectory(diskCacheDir.getPath())) {
                        mCacheParams.diskCacheDir = null;
                    } else {
                        long max = getUsableSpace(diskCacheDir);


                        if (max > mCacheParams.diskCacheSize) {
                            max = mCacheParams.diskCacheSize;
                        } else {
                            max = mCacheParams.diskCacheSize;
                        }

                        try {
                            // Opened with app version 1 and one value per entry, capped at max
                            // bytes.
                            mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, max);

                            if (ImageConfig.DEBUG) {
                                Log.d("ImageWorker", "Disk cache initialized, cache dir is " + diskCacheDir.getPath());
                            }
                        } catch (final IOException e) {
                            // On failure the directory is cleared and mDiskLruCache stays null, so
                            // later disk calls skip the disk.
                            mCacheParams.diskCacheDir = null;
                            Log.e("ImageWorker", "initDiskCache - " + e);
                        } catch (final Exception e) {
                            mCacheParams.diskCacheDir = null;
                            Log.e("ImageWorker", "initDiskCache - " + e);
                        }
                    }

                }

            }
            // Reached on every path, failures included, so threads waiting in
            // getBitmapFromDiskCache are released even when no disk cache exists.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }


    public void addBitmapToMemory(final String data, final Bitmap bitmap, final boolean replace) {

        if (data == null || bitmap == null) {
            return;
        }


        if (mMemoryCache != null) {
            MemCacheEntry mce = mMemoryCache.get(data);
            // A cleared soft reference counts as missing, so the entry is refilled even without
            // replace.
            Bitmap old = mce != null ? mce.bitmap.get() : null;

            if (bitmap != null && (old == null || replace)) {
                // The longest side in dp, truncated. At density 3, a 300x200 px bitmap is 100 dp
                // and is cached, while a 480 px side is 160 dp and is skipped.
                int size = (int) (Math.max(bitmap.getWidth(), bitmap.getHeight()) / UiUtils.getDensity());
                if (size < 128) {
                    if (mce == null) {
                        mce = new MemCacheEntry();
                    }
                    mce.bitmap = new SoftReference<Bitmap>(bitmap);
                    // Recomputed from the new bitmap so that the LRU accounting matches what the
                    // entry now holds.
                    mce.size = getBitmapSize(bitmap);
                    mMemoryCache.put(data, mce);
                } else if (CommonConstants.IS_DEBUG) {
                    LOG.logI("bitmap: " + data + ", " + bitmap + " is too large to put into memory cache. w=" + bitmap.getWidth() + ", h=" + bitmap.getHeight());
                }

            }
        }
    }


    public void addBitmapToDiskCache(final String data,
                                     final Bitmap bitmap, final boolean replace) {

        if (data == null || bitmap == null) {
            return;
        }
        // Entering the lock makes this wait for an initDiskCache that is already running, because
        // that method holds the lock while it opens. It does not wait on the mDiskCacheStarting
        // flag.
        if (mDiskLruCache == null) {
            LOG.logE("wait for mDiskLruCache startup, normally should not enter here");
            synchronized (mDiskCacheLock) {
                LOG.logE("wait for mDiskLruCache startup, - DONE");
            }
        }

        if (mDiskLruCache != null) {
            final String key = hashKeyForDisk(data);
            OutputStream out = null;
            DiskLruCache.Snapshot snapshot = null;
            // Disk cache
            try {
                snapshot = mDiskLruCache.get(key);
                // Writes only when the key is absent or replace is set. The snapshot from the
                // lookup is closed in finally.
                if (snapshot == null || replace) {
                    synchronized (mDiskCacheLock) {
                        // DiskLruCache returns null when another edit of the same key is in
                        // progress, and the write is then skipped.
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            bitmap.compress(mCacheParams.compressFormat, mCacheParams.compressQuality, out);
                            editor.commit();
                            out.close();
                        }
                    }
                }

            } catch (final IOException e) {
                Log.e("ImageWorker", "addBitmapToCache - " + e);
            } catch (final Exception e) {
                Log.e("ImageWorker", "addBitmapToCache - " + e);
            } finally {
                Utilities.silentlyClose(out);
                Utilities.silentlyClose(snapshot);
            }

        }
    }


    /**
     * Looks only in memory and never falls through to disk. Returns null for a null key, no memory
     * cache, a missing entry or a cleared reference.
     */
    public Bitmap getBitmapFromMemCache(final String data) {

        if (data == null) {
            return null;
        }
        Bitmap memValue = null;

        if (mMemoryCache != null) {
            MemCacheEntry mce = mMemoryCache.get(data);
            memValue = mce != null ? mce.bitmap.get() : null;

            if (memValue != null) {
                if (ImageConfig.DEBUG) {
                    Log.d("ImageWorker", "Memory cache hit");
                }
                return memValue;
            }
        }

        return null;
    }


    /**
     * Polls every 500 ms and leaves once startup has finished; returns null if no disk cache exists.
     */
    public Bitmap getBitmapFromDiskCache(final String data) {
        final String key = hashKeyForDisk(data);

        // Wait for disk cache to initialize
        if (mDiskCacheStarting) {
            // Interrupts are swallowed and the loop re-checks the flag, so the method goes on only
            // after initDiskCache clears it. The notifyAll there ends a wait early.
            synchronized (mDiskCacheLock) {
                //todo while may cause ANR
                while (mDiskCacheStarting) {
                    try {
                        mDiskCacheLock.wait(500);
                    } catch (final InterruptedException e) {
                    }
                }
            }
        }

        if (mDiskLruCache != null) {
            InputStream inputStream = null;
            try {
                final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                if (snapshot != null) {
                    if (ImageConfig.DEBUG) {
                        Log.d("ImageWorker", "Disk cache hit");
                    }
                    inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                    if (inputStream != null) {
                        // A stream that does not decode yields null. An OutOfMemoryError is logged
                        // and also ends in null.
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        return bitmap;
                    }
                }
            } catch (final IOException e) {
                LOG.logE("getBitmapFromDiskCache", e);
            } catch (final OutOfMemoryError oom) {
                LOG.logE("OOM", oom);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return null;
    }


    /**
     * Evicts memory, then deletes the disk cache and reopens it through initDiskCache while still
     * holding the lock. Java monitors are reentrant, so the nested synchronized block does not
     * block.
     */
    public void clearCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
            if (ImageConfig.DEBUG) {
                Log.d("ImageWorker", "Memory cache cleared");
            }
        }

        synchronized (mDiskCacheLock) {
            mDiskCacheStarting = true;
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.delete();
                    if (ImageConfig.DEBUG) {
                        Log.d("ImageWorker", "Disk cache cleared");
                    }
                } catch (IOException e) {
                    Log.e("ImageWorker", "clearCache - " + e);
                }
                mDiskLruCache = null;
                initDiskCache();
            }
        }
    }


    public void clearMemoryCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
            if (ImageConfig.DEBUG) {
                Log.d("ImageWorker", "Memory cache cleared");
            }
        }
    }

    /**
     * Drops one key from both levels. The disk key is hashed the same way as on write, and IO
     * errors are ignored.
     */
    public void clearCache(String data) {
        if (mMemoryCache != null) {
            mMemoryCache.remove(data);
        }

        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.remove(hashKeyForDisk(data));
                } catch (IOException e) {

                }
            }
        }
    }


    /**
     * Writes pending disk journal state under the lock.
     */
    public void flush() {

        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();
                    if (ImageConfig.DEBUG) {
                        Log.d("ImageWorker", "Disk cache flushed");
                    }
                } catch (IOException e) {
                    Log.e("ImageWorker", "flush - " + e);
                }
            }
        }
    }


    /**
     * After closing, mDiskLruCache is null, so disk calls do nothing until initDiskCache, which
     * opens when the cache is null, runs again.
     */
    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        mDiskLruCache = null;
                        if (ImageConfig.DEBUG) {
                            Log.d("ImageWorker", "Disk cache closed");
                        }
                    }
                } catch (IOException e) {
                    Log.e("ImageWorker", "close - " + e);
                }
            }
        }
    }


    /**
     * Settings read by init and initDiskCache. memCacheSize is used once, when the LRU is built,
     * so changing it later does not resize an existing cache.
     */
    public static class ImageCacheParams {
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        public int compressQuality = DEFAULT_COMPRESS_QUALITY;
        public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
        public boolean diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
        public boolean clearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;
        public boolean initDiskCacheOnCreate = DEFAULT_INIT_DISK_CACHE_ON_CREATE;


        /**
         * Points at <internal cache>/uniqueName and creates it right away. The directory is null
         * if it cannot be made.
         */
        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = ImageCache.getDiskCacheDir(context, uniqueName);
            if (diskCacheDir != null) {
                if (!Utilities.ensureDirectory(diskCacheDir.getPath())) {
                    diskCacheDir = null;
                }
            }

        }


        public ImageCacheParams(File diskCacheDir) {
            this.diskCacheDir = diskCacheDir;
        }


        public void setMemCacheSizePercent(Context context, float percent) {
            // Both bounds are inclusive, so 0.01 and 0.5 are accepted.
            if (percent < 0.01f || percent > 0.5f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.01 and 0.5 (inclusive)");
            }

            // The memory class is in megabytes and is scaled to bytes. For example, 64 × 0.25 ×
            // 1048576 gives 16777216.
            memCacheSize = Math.round(getMemoryClass(context) * percent * 1024 * 1024);

            if (memCacheSize < DEFAULT_MEM_CACHE_SIZE) {
                memCacheSize = DEFAULT_MEM_CACHE_SIZE;
            }
        }


        private static int getMemoryClass(Context context) {
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        }
    }


    /**
     * Uses the Context cache directory, or /data/data/<package>/cache if that is null, and makes
     * sure the parent exists. It returns the child path without creating it, and returns null on
     * any exception.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {

        File cache = null;
        if (cache == null) {
            try {
                cache = context.getCacheDir();
            } catch (final Exception e) {
                return null;
            }
        }
        if (cache == null) {
            try {
                cache = new File("/data/data/" + context.getPackageName() + "/cache");
            } catch (final Exception e) {
                return null;
            }
        }
        try {
            Utilities.ensureDirectory(cache.getPath());
            return new File(cache.getPath() + File.separator + uniqueName);
        } catch (final Exception e) {
            return null;
        }
    }


    /**
     * Gives 32 lowercase hex characters from the MD5 of the string's default-charset bytes. If MD5
     * is unavailable, it falls back to the decimal hashCode, which can start with a minus sign.
     */
    public static String hashKeyForDisk(final String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (final NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }

        return cacheKey;
    }


    /**
     * Each byte becomes two hex digits. Masking with 0xFF turns byte -1 into 255, giving "ff", and
     * 0x0A is padded to "0a".
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Get the size in bytes of a bitmap.
     *
     * @param bitmap
     * @return size in bytes
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(Bitmap bitmap) {
        // Before HONEYCOMB_MR1 the size is row bytes times height, for example 400 × 100 = 40000.
        if (ImageUtils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(File path) {
        if (ImageUtils.hasGingerbread()) {
            return path.getUsableSpace();
        }
        // Both factors are widened to long before multiplying, so large volumes do not overflow
        // int.
        StatFs stats = new StatFs(path.getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

}
