package normerio.miui.util;

import java.util.ArrayList;

/** Pools of reusable objects, so that lists don't make one per row and per scroll. */
public class SimplePool {
    private SimplePool() {
    }

    /** Makes the pooled objects and clears them when they come back. */
    public abstract static class Manager<T> {
        public abstract T createInstance();

        public void onAcquire(T instance) {
        }

        public void onRelease(T instance) {
        }
    }

    /** A pool that keeps at most size released objects. */
    public static class PoolInstance<T> {
        private final Manager<T> mManager;
        private final int mSize;
        private final ArrayList<T> mFree;

        PoolInstance(Manager<T> manager, int size) {
            mManager = manager;
            mSize = size;
            mFree = new ArrayList<T>(size);
        }

        /** A released object when there is one, else a new one. */
        public synchronized T acquire() {
            T instance = mFree.isEmpty() ? mManager.createInstance() : mFree.remove(mFree.size() - 1);
            mManager.onAcquire(instance);
            return instance;
        }

        /** Hands the object back; it is cleared and kept while the pool has room. */
        public synchronized void release(T instance) {
            if (instance == null) {
                return;
            }
            mManager.onRelease(instance);
            if (mFree.size() < mSize && !mFree.contains(instance)) {
                mFree.add(instance);
            }
        }
    }

    public static <T> PoolInstance<T> newInsance(Manager<T> manager, int size) {
        return new PoolInstance<T>(manager, size);
    }
}
