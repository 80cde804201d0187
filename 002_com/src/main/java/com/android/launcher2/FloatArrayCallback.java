/*
 * Callback interface that receives an array of float values in one call.
 */
package com.android.launcher2;

interface FloatArrayCallback {
    void onValues(final float[] p0);
}
