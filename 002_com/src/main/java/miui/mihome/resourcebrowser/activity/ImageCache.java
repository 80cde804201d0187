/*
 * Keeps bitmaps in an LRU memory cache under composite keys that join a caller key with a prefix,
 * and tracks which keys lost their bitmap to reuse. evictMatching takes the eldest entry only once
 * cache.size() exceeds 90 percent of the constructor size and that bitmap has the requested
 * dimensions. Its key then goes into recycledKeys, so get reports it as recycled until put stores
 * that key again. removeByPrefix drops a prefix's entries and, optionally, its recycled marks. All
 * public methods synchronize on the instance.
 */
package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import miui.mihome.cache.LruMemoryCache;

class ImageCache {
    private LruMemoryCache<String, Bitmap> cache;
    private int counter;
    private int maxSize;
    private Set<String> recycledKeys;

    public ImageCache(int size) {
        cache = new LruMemoryCache<String, Bitmap>(size);
        // Eviction threshold, truncated toward zero: size 100 gives 90, so eviction starts only
        // when cache.size() is 91 or more.
        maxSize = (int) (((double) size) * 0.9);
        recycledKeys = new HashSet<String>();
    }

    /**
     * Pre-increment under the lock, so the first key is "1" and concurrent callers never get the
     * same value.
     */
    public synchronized String generateKey() {
        return String.valueOf(++counter);
    }

    // Cache keys have the form "key@prefix".
    private String buildKey(String prefix, String key) {
        return key + "@" + prefix;
    }

    /**
     * Takes everything after the first '@', so removeByPrefix only matches keys whose caller part
     * contains no '@'.
     */
    private String getPrefix(String key) {
        return key.substring(key.indexOf("@") + 1);
    }

    public synchronized void put(String prefix, Bitmap bitmap, String key) {
        key = buildKey(prefix, key);
        cache.put(key, bitmap);
        // Re-storing a key clears its recycled mark, so get no longer reports it as recycled.
        recycledKeys.remove(key);
    }

    public synchronized Pair<Bitmap, Boolean> get(String prefix, String key) {
        // The Boolean is true when this key's bitmap was handed out by evictMatching and has not
        // been put again.
        return new Pair<Bitmap, Boolean>(cache.get(buildKey(prefix, key)), recycledKeys.contains(buildKey(prefix, key)));
    }

    // Hands out the eldest bitmap for reuse when the cache is nearly full and its size matches.
    public synchronized Bitmap evictMatching(int width, int height) {
        Bitmap result = null;

        if (cache.size() > maxSize) {
            Map.Entry<String, Bitmap> entry = cache.eldest();
            Bitmap bitmap = entry.getValue();
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                result = bitmap;
                cache.remove(entry.getKey());
                recycledKeys.add(entry.getKey());
            }
        }
        return result;
    }

    public synchronized void removeByPrefix(String prefix, boolean removeRecycled) {
        // Iterates over snapshot() rather than the live cache while entries are being removed.
        for (Map.Entry<String, Bitmap> entry : cache.snapshot().entrySet()) {
            String key = entry.getKey();
            if (getPrefix(key).equals(prefix)) {
                cache.remove(key);
            }
        }
        if (removeRecycled) {
            // Removes through the iterator, so the set can shrink while it is being traversed.
            Iterator<String> iterator = recycledKeys.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                if (getPrefix(key).equals(prefix)) {
                    iterator.remove();
                }
            }
        }
    }
}
