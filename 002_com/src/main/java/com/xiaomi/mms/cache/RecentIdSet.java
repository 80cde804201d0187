/*
 * Static set of ids kept as keys of a FixedSizeMap built with (20, 20), each mapped to one shared
 * marker. Both methods lock on the class.
 */
package com.xiaomi.mms.cache;

import com.xiaomi.mms.utils.FixedSizeMap;

public class RecentIdSet {
    private static final FixedSizeMap<String, Object> seen = new FixedSizeMap<>(20, 20);
    private static final Object marker = new Object();

    private RecentIdSet() {
    }

    public static synchronized boolean contains(String id) {
        return seen.containsKey(id);
    }

    public static synchronized void add(String id) {
        seen.put(id, marker);
    }
}
