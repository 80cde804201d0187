/*
 * Process-wide set of recently seen string keys, kept in a FixedSizeMap whose values are all one
 * shared marker object. Both static methods synchronize on the class, so lookups and inserts never
 * interleave.
 */
package com.xiaomi.mms.data;

import com.xiaomi.mms.utils.FixedSizeMap;

public class SeenKeyCache {
    private final static FixedSizeMap<String, Object> keys = new FixedSizeMap<String, Object>(20, 20);
    private static final Object presentMarker = new Object();

    private SeenKeyCache() {}

    public synchronized static boolean contains(String key) {
        return keys.containsKey(key);
    }

    public synchronized static void add(String key) {
        keys.put(key, presentMarker);
    }
}
