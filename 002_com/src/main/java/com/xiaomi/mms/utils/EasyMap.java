/*
 * HashMap with a one-entry constructor and a put that returns the map itself, so calls can be
 * chained.
 */
package com.xiaomi.mms.utils;

import java.util.HashMap;

public class EasyMap<K, V> extends HashMap<K, V> {
    public EasyMap() {
    }

    public EasyMap(K k, V v) {
        put(k, v);
    }

    public EasyMap<K, V> easyPut(K k, V v) {
        put(k, v);
        return this;
    }
}
