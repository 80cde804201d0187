/*
 * Insertion-ordered map that drops its oldest entry whenever a put pushes its size past the
 * maximum.
 */
package com.xiaomi.mms.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class FixedSizeMap<K, V> extends LinkedHashMap<K, V> {
    private int mMaxSize;

    public FixedSizeMap(int initialCapacity, int maxSize) {
        super(initialCapacity);
        this.mMaxSize = maxSize;
    }

    @Override // java.util.LinkedHashMap
    protected boolean removeEldestEntry(Map.Entry<K, V> entry) {
        return size() > this.mMaxSize;
    }
}
