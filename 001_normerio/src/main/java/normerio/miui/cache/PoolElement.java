/*
 * Holds a pooled flag and a link to the next element, the state android.util.Poolable asks for;
 * each accessor only reads or writes its field.
 */
package normerio.miui.cache;

import android.util.Poolable;

public class PoolElement<D> implements Poolable<D> {

    private boolean mPooled = false;

    private D mNext = null;

    @Override
    public D getNextPoolable() {
        return mNext;
    }

    public boolean isPooled() {
        return mPooled;
    }

    public void setNextPoolable(D element) {
        mNext = element;
    }

    public void setPooled(boolean isPooled) {
        mPooled = isPooled;
    }
}
