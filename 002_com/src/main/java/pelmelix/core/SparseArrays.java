/*
 * Static helper that builds a new SparseArray with the same key-value pairs.
 */
package pelmelix.core;

import android.util.SparseArray;

/**
 * SparseArray helper methods.
 */
public final class SparseArrays<E> {
	
    public static SparseArray copy(SparseArray sparseArray) {
        SparseArray copy;
        // Null in gives null out.
        if (sparseArray == null) {
            copy = null;
        } else {
            copy = new SparseArray(sparseArray.size());
            // Walks keys in ascending order, so append never shifts entries; values are shared,
            // not duplicated.
            for (int i = 0; i < sparseArray.size(); i++) {
                int key = sparseArray.keyAt(i);
                copy.append(key, sparseArray.get(key));
            }
        }
        return copy;
    }
}
