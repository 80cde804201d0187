package com.android.mms.util;

/**
 * Told of each scroll offset change of a list, negative while it is pulled past its top.
 */
public interface ScrollChangeListener {
    void onScrollChanged(int scrollX, int scrollY);
}
