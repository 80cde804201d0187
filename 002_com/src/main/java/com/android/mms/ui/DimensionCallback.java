/*
 * Callback that receives a new width and height when a size changes.
 */
package com.android.mms.ui;

public interface DimensionCallback {
    public abstract void onSizeChanged(int width, int height);
}
