/*
 * Callback for a change in visibility, given as a boolean.
 */
package com.miui.yellowpage.ui;

public interface OnStateChangedListener {
    void onVisibilityChanged(boolean z);
}
