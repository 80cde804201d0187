/*
 * Wraps an array of Matrix objects in a final field, holding the caller's array reference.
 */
package com.android.launcher2.gadget;

import android.graphics.Matrix;

class MatrixHolder {
    public final Matrix[] matrices;

    public MatrixHolder(Matrix[] amatrix) {
        matrices = amatrix;
    }
}
