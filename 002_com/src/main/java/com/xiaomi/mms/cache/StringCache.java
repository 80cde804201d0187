/*
 * Process-wide string map locked on the class. put replaces an earlier value, and get returns null
 * for unknown keys.
 */
package com.xiaomi.mms.cache;

import java.util.HashMap;
import java.util.Map;

public class StringCache {
    private static final Map<String, String> map = new HashMap();

    public static synchronized String get(String key) {
        return map.get(key);
    }

    public static synchronized void put(String key, String value) {
        map.put(key, value);
    }
}
