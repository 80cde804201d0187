/*
 * Reports a layout's width and height and those of its inner area.
 */
package com.android.mms.layout;

public interface LayoutMetrics {
    public int getWidth();

    public int getInnerWidth();

    public int getHeight();

    public int getInnerHeight();
}
