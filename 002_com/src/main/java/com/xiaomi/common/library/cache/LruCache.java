package com.xiaomi.common.library.cache;

/** The library's least-recently-used cache: the framework's. */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
