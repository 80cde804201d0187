/*
 * Base for keyed request managers: it owns a cache and a default value and drives a setup, resume,
 * pause and quit lifecycle. Flags let each transition call its subclass hook only when the state
 * actually changes. request() answers a null key at once with the default value and hands every
 * other request to onRequest. BackupCache keeps the DataCache across quit and setup through a
 * SoftReference, so a manager set up again may find its earlier entries unless they were
 * collected.
 */
package normerio.miui.cache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class RequestManager<K, V, R> {

    protected final BackupCache<K, V> mCache;

    protected final V mDefaultValue;

    protected boolean mSetuped = false;

    protected boolean mResumed = false;

    /**
     * getRemoveKey groups requests that replace one another; computAsync runs on a worker thread
     * in AsyncLIFORequestManager.
     */
    public interface Request<K, V, R> {
        K getKey();

        R getRemoveKey();

        boolean isRemovable();

        boolean needCache();

        V computAsync();

        void onCompleted(V value, boolean fromCache);

        void onRemoved();
    }

    public interface Detacher<V> {
        void onDetach(V value);
    }

    public RequestManager(int maxSize, V defaultValue) {
        // The default value doubles as the cache's excluded value, which quit relies on when
        // detaching.
        mCache = new BackupCache<K, V>(maxSize, defaultValue);
        mDefaultValue = defaultValue;
    }

    protected abstract void onSetup();

    protected abstract void onQuit();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract boolean onRequest(Request<K, V, R> request, boolean forceUpdate);

    /**
     * Resuming only after setup ensures onResume never runs before onSetup.
     */
    public void setup(boolean resumeImmediately) {
        if (!mSetuped) {
            mCache.setup();
            onSetup();
            mSetuped = true;
            if (resumeImmediately) {
                resume();
            }
        }
    }

    /**
     * Pauses first, then quits the subclass before the cache moves to its soft backup. Each cached
     * value except the default goes to the detacher, and the default goes once at the end even if
     * nothing cached it. values() yields the excluded value once, and since that is the default,
     * the loop skips it.
     */
    public void quit(Detacher<V> detacher) {
        if (mResumed) {
            pause();
        }
        if (mSetuped) {
            onQuit();
            V dft = mDefaultValue;
            if (detacher != null) {
                Collection<V> values = mCache.values();
                if (values != null) {
                    for (V v : values) {
                        // the default value is detached once below
                        if (v != dft) {
                            detacher.onDetach(v);
                        }
                    }
                }
                if (dft != null) {
                    detacher.onDetach(dft);
                }
            }
            mCache.quit();
            mSetuped = false;
        }
    }

    public void resume() {
        if (mSetuped && !mResumed) {
            onResume();
            mResumed = true;
        }
    }

    public void pause() {
        if (mResumed) {
            onPause();
            mResumed = false;
        }
    }

    public boolean request(Request<K, V, R> request) {
        return request(request, false);
    }

    /**
     * A null key is completed with the default value and counted as not cached, without reaching
     * the subclass.
     */
    public boolean request(Request<K, V, R> request, boolean forceUpdate) {
        boolean isCached = false;
        K key = request.getKey();
        if (key == null) {
            request.onCompleted(mDefaultValue, true);
        } else {
            isCached = onRequest(request, forceUpdate);
        }
        return isCached;
    }

    public V remove(K key) {
        return mCache.remove(key);
    }

    public void removeAll() {
        mCache.removeAll();
    }

    public boolean isStarted() {
        return mSetuped;
    }

    public boolean isResumed() {
        return mResumed;
    }

    /**
     * Uses one worker thread with automatic trimming.
     */
    public static <K, V, R> RequestManager<K, V, R> create(int maxSize, V exclude) {
        return new AsyncLIFORequestManager<K, V, R>(maxSize, exclude);
    }

    public V getDefaulstValue() {
        return mDefaultValue;
    }

    /**
     * Wraps the live DataCache. After quit the live cache is null: put, remove and removeAll fall
     * through to the soft backup if it still exists, values returns null, and get requires setup
     * to have run.
     */
    static class BackupCache<K, V> {

        public BackupCache(int maxSize, V exclude) {
            mMaxSize = maxSize;
            mExclude = exclude;
        }

        private DataCache<K, V> mCacheHolder;

        private SoftReference<DataCache<K, V>> mCacheBackup;

        private final V mExclude;

        private final int mMaxSize;

        /**
         * Reclaims the backup if the collector has not cleared it; otherwise creates an empty
         * cache.
         */
        public void setup() {
            if (mCacheBackup != null) {
                mCacheHolder = mCacheBackup.get();
                mCacheBackup = null;
            }
            if (mCacheHolder == null) {
                mCacheHolder = new DataCache<K, V>(mMaxSize, mExclude);
            }
        }

        public void quit() {
            mCacheBackup = new SoftReference<DataCache<K, V>>(mCacheHolder);
            mCacheHolder = null;
        }

        public V get(K key) {
            return mCacheHolder.get(key);
        }

        public V put(K key, V value) {
            V o = null;
            if (mCacheHolder != null) {
                o = mCacheHolder.put(key, value);
            } else if (mCacheBackup != null) {
                DataCache<K, V> tmp = mCacheBackup.get();
                if (tmp != null) {
                    o = tmp.put(key, value);
                }
            }
            return o;
        }

        public Collection<V> values() {
            return (mCacheHolder != null ? mCacheHolder.values() : null);
        }

        public V remove(K key) {
            V o = null;
            if (mCacheHolder != null) {
                o = mCacheHolder.remove(key);
            } else if (mCacheBackup != null) {
                DataCache<K, V> tmp = mCacheBackup.get();
                if (tmp != null) {
                    o = tmp.remove(key);
                }
            }
            return o;
        }

        public void removeAll() {
            if (mCacheHolder != null) {
                mCacheHolder.clear();
            } else if (mCacheBackup != null) {
                DataCache<K, V> tmp = mCacheBackup.get();
                if (tmp != null) {
                    tmp.clear();
                }
            }
        }
    }

    /**
     * Values identical to the excluded value never enter the map; their keys live in mExcludeKeys,
     * which has no size limit, so each key is in at most one of the two stores.
     */
    static class DataCache<K, V> {
        @SuppressWarnings("serial")
        private final LinkedHashMap<K, V> mMap;

        private final Set<K> mExcludeKeys;

        private final V mExclude;

        public DataCache(int size, final V exclude) {
            mMap = new LinkedHashMap<K, V>() {
                private static final long serialVersionUID = 1L;

                // Evicts the oldest inserted entry once the map exceeds the size given to the
                // constructor; insertion order is kept, so reads do not refresh an entry. With
                // size 2, a third distinct key evicts the first.
                @Override
                protected boolean removeEldestEntry(java.util.Map.Entry<K, V> eldest) {
                    return size() > size;
                }
            };
            mExcludeKeys = new HashSet<K>();
            mExclude = exclude;
        }

        /**
         * Returns the previous value from whichever store held it: put(k, A) then put(k, exclude)
         * removes A from the map and returns it, leaving k in the exclude set, and putting exclude
         * again returns exclude.
         */
        public V put(K key, V value) {
            V oldValue;
            if (value == mExclude) {
                oldValue = mExcludeKeys.add(key) ? null : mExclude;
                if (oldValue == null) {
                    oldValue = mMap.remove(key);
                }
            } else {
                oldValue = mMap.put(key, value);
                if (oldValue == null) {
                    // Moving a key from the exclude set into the map reports the excluded value as
                    // the old one.
                    oldValue = mExcludeKeys.remove(key) ? mExclude : null;
                }
            }
            return oldValue;
        }

        public V get(K key) {
            V v = mMap.get(key);
            if (v == null) {
                // Falls back to the exclude set when the map has no entry.
                v = mExcludeKeys.contains(key) ? mExclude : null;
            }
            return v;
        }

        public V remove(K key) {
            V v = mMap.remove(key);
            if (v == null) {
                v = mExcludeKeys.remove(key) ? mExclude : null;
            }
            return v;
        }

        public void clear() {
            mMap.clear();
            mExcludeKeys.clear();
        }

        /**
         * A snapshot of the map's values, plus the excluded value once if any key maps to it.
         */
        public Collection<V> values() {
            Collection<V> values = new ArrayList<V>(mMap.values());
            if (!mExcludeKeys.isEmpty()) {
                values.add(mExclude);
            }
            return values;
        }
    }
}
