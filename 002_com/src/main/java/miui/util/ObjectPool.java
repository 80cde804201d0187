/*
 * Bounded stack of reusable objects backed by an AbstractLoader, which creates instances when the
 * stack is empty and is called back on every acquire and release. mIndex points at the top
 * occupied slot and is -1 when the pool is empty.
 */
package miui.util;

import java.lang.reflect.Array;

public class ObjectPool<T> {
    private AbstractLoader<T> factory;
    private int mIndex;
    private T[] pool;

    @SuppressWarnings("unchecked")
    public ObjectPool(AbstractLoader<T> factory, int size) {
        this.factory = factory;
        // Generic arrays can't be created directly, so an Object array is cast; it never leaves
        // this class.
        this.pool = (T[]) Array.newInstance(Object.class, size);
        this.mIndex = -1;
    }

    /**
     * Pops under the lock and creates outside it. onAcquire runs on every object handed out,
     * whether pooled or new.
     */
    public T acquire() {
        T instance = null;
        synchronized (this) {
            if (this.mIndex >= 0) {
                instance = this.pool[this.mIndex];
                // Clears the slot as it pops so the pool keeps no reference to an object it has
                // handed out.
                this.pool[this.mIndex--] = null;
            }
        }
        if (instance == null) {
            instance = this.factory.fetch();
        }
        this.factory.onAcquire(instance);
        return instance;
    }

    /**
     * onRelease runs before the push and outside the lock; once every slot is full the instance is
     * simply dropped, so a pool of size 2 keeps at most two idle objects.
     */
    public void release(T instance) {
        this.factory.onRelease(instance);
        synchronized (this) {
            if (1 + this.mIndex < this.pool.length) {
                T[] tArr = this.pool;
                int i = this.mIndex + 1;
                this.mIndex = i;
                tArr[i] = instance;
            }
        }
    }
}
