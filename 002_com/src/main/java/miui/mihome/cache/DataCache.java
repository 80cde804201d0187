/*
 * An access-ordered LinkedHashMap that removes its least recently accessed entry whenever an
 * insertion pushes the size past a settable maximum, giving an entry-count LRU cache.
 */
package miui.mihome.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataCache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1;
    private int maximumCapacity;

    public DataCache(int maximumCapacity) {
        this(maximumCapacity, 0);
    }

    public DataCache(int maximumCapacity, int initialCapacity) {
        this(maximumCapacity, initialCapacity, 0.75f);
    }

    public DataCache(int maximumCapacity, int initialCapacity, float loadFactor) {
        // The true flag selects access order, so get moves an entry to the end and the eldest
        // entry is the least recently used.
        super(initialCapacity, loadFactor, true);
        this.maximumCapacity = maximumCapacity;
    }

    public DataCache(Map<? extends K, ? extends V> map, int maximumCapacity) {
        this(maximumCapacity);
        // The maximum is already set, so a larger source map keeps only its last maximumCapacity
        // entries in iteration order.
        putAll(map);
    }

    public void setMaximumCapacity(int maximumCapacity) {
        this.maximumCapacity = maximumCapacity;
    }

    public int getMaximumCapacity() {
        return this.maximumCapacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insertion; lowering the maximum does not shrink the map at once, and
        // each later put removes at most one eldest entry.
        return size() > this.maximumCapacity;
    }
}
