package com.xiaomi.common.library.cache;

/**
 * The key of an entry of IconCache: equal strings name one entry.
 */
public class CacheKey {
    private final String mKey;

    public CacheKey(String key) {
        mKey = key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && mKey.equals(((CacheKey) o).mKey);
    }

    @Override
    public int hashCode() {
        return mKey.hashCode();
    }

    @Override
    public String toString() {
        return mKey;
    }
}
