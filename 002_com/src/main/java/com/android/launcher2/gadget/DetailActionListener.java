package com.android.launcher2.gadget;

/**
 * Told by QuickSwitchController that a switch changed state, so its views are drawn again.
 */
public interface DetailActionListener {
    void onSwitchChanged(int id);
}
