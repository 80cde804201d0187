/*
 * Callback that asks its receiver to select the first tab.
 */
package com.android.mms.ui;

public interface OnStateChangeListener {
    void selectFirstTab();
}
