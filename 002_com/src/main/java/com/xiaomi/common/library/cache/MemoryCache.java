package com.xiaomi.common.library.cache;

import android.util.LruCache;

/**
 * A memory cache that drops its least recently used entries once the sizes of its entries (as
 * sizeOf gives them) pass its maximum; it can also tell whether it holds a key without touching
 * the entry's recency.
 */
public class MemoryCache<K, V> extends LruCache<K, V> {
    public MemoryCache(int maxSize) {
        super(maxSize);
    }

    public boolean containsKey(Object key) {
        return snapshot().containsKey(key);
    }
}
