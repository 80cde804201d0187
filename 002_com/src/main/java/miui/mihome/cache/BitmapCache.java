/*
 * Keeps one shared in-memory bitmap cache, created on first use, whose budget is counted in bytes
 * because sizeOf charges each bitmap its byte count.
 */
package miui.mihome.cache;

import android.graphics.Bitmap;

import com.xiaomi.common.library.cache.MemoryCache;

import miui.mihome.resourcebrowser.ResourceBrowser;
import normerio.miui.util.ImageUtils;

public class BitmapCache extends MemoryCache<Object, Bitmap> {
    /**
     * Read during class initialization, so ResourceBrowser's instance must be usable before
     * BitmapCache is first touched.
     */
    private static final int CACHE_SIZE = ResourceBrowser.getInstance().getImageCacheSize();
    private static BitmapCache sInstance = null;

    private BitmapCache(int cacheSize) {
        super(cacheSize);
    }

    public static BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache(CACHE_SIZE);
        }
        return sInstance;
    }

    @Override
    protected int sizeOf(Object key, Bitmap value) {
        // Each bitmap's cost against the budget is its byte count.
        return ImageUtils.getByteCount(value);
    }

    public void clear() {
        evictAll();
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    /**
     * Evicts until the cached bytes fit in a quarter of the budget; for example, a budget of
     * 8,000,000 bytes trims down to 2,000,000.
     */
    public void trimToQuarter() {
        trimToSize(maxSize() / 4);
    }
}
