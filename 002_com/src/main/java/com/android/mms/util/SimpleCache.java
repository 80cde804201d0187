/*
 * Keyed cache with least-recently-used eviction that holds values either strongly or through soft
 * references, chosen once in the constructor. Exactly one of the two maps is non-null, and each
 * public method checks mSoftReferences to route to the active one. Both maps keep access order, so
 * get and put refresh an entry, and an insertion that pushes size above maxCapacity drops the
 * least recently used entry. In soft mode a value can read back as null after the GC clears it,
 * even though its key is still present.
 */
package com.android.mms.util;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleCache<K, V> {
    /**
     * Exactly one of these two maps is non-null after construction; a null mSoftReferences is what
     * selects this map.
     */
    private final HardReferenceMap mHardReferences;
    private final SoftReferenceMap mSoftReferences;

    // Access-ordered map that drops the least recently used entry once maxCapacity is exceeded.
    private class HardReferenceMap extends LinkedHashMap<K, V> {
        private final int mMaxCapacity;

        public HardReferenceMap(int initialCapacity, int maxCapacity, float loadFactor) {
            // true selects access order, so each get or put moves the entry to the tail and the
            // head is always the least recently used.
            super(initialCapacity, loadFactor, true);
            this.mMaxCapacity = maxCapacity;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // LinkedHashMap calls this after each insertion; with maxCapacity 2, putting a third
            // key makes size 3 > 2 and removes the eldest, so the map settles back at 2.
            return size() > this.mMaxCapacity;
        }
    }

    // Same eviction policy as HardReferenceMap, but values may be reclaimed by the GC.
    private class SoftReferenceMap extends LinkedHashMap<K, SoftReference<V>> {
        private final int mMaxCapacity;

        public SoftReferenceMap(int initialCapacity, int maxCapacity, float loadFactor) {
            super(initialCapacity, loadFactor, true);
            this.mMaxCapacity = maxCapacity;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, SoftReference<V>> eldest) {
            return size() > this.mMaxCapacity;
        }
    }

    /**
     * Turns both a missing entry and a cleared reference into null, so callers cannot tell an
     * absent key from a reclaimed value.
     */
    private static <V> V unwrap(SoftReference<V> reference) {
        return reference != null ? reference.get() : null;
    }

    public SimpleCache(int startingCapacity, int maxCapacity, float loadFactor, boolean strongReferences) {
        if (strongReferences) {
            this.mSoftReferences = null;
            this.mHardReferences = new HardReferenceMap(startingCapacity, maxCapacity, loadFactor);
            return;
        }
        this.mSoftReferences = new SoftReferenceMap(startingCapacity, maxCapacity, loadFactor);
        this.mHardReferences = null;
    }

    public V get(Object key) {
        // In strong mode null means the key is absent or null was stored; in soft mode it can also
        // mean the value was reclaimed.
        return this.mSoftReferences != null ? unwrap(this.mSoftReferences.get(key)) : this.mHardReferences.get(key);
    }

    public V put(K key, V value) {
        // Each soft-mode put wraps the value in a new SoftReference; the returned previous value
        // is null if it had already been reclaimed.
        return this.mSoftReferences != null ? unwrap(this.mSoftReferences.put(key, new SoftReference<>(value))) : this.mHardReferences.put(key, value);
    }

    public void clear() {
        if (this.mSoftReferences != null) {
            this.mSoftReferences.clear();
        } else {
            this.mHardReferences.clear();
        }
    }

    public V remove(K key) {
        // Like put, the returned value is unwrapped and may be null in soft mode even when the key
        // was present.
        return this.mSoftReferences != null ? unwrap(this.mSoftReferences.remove(key)) : this.mHardReferences.remove(key);
    }
}
