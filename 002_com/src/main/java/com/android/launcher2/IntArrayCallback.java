/*
 * Receives an array of int ids whenever those ids change.
 */
package com.android.launcher2;

interface IntArrayCallback {
    void onIdsChanged(int[] ids);
}
