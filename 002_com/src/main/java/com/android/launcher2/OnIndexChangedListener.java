/*
 * Single-method callback that receives a new index value from its caller.
 */
package com.android.launcher2;

public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
