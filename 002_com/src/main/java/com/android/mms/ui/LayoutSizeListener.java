/*
 * Callback that receives a SizeAwareLinearLayout together with its new width and height.
 */
package com.android.mms.ui;

interface LayoutSizeListener {
    public abstract void onSizeChanged(SizeAwareLinearLayout layout, int width, int height);
}
