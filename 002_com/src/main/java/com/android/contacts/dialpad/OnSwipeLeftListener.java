/*
 * Called by DialerButtons once a drag passes a third of its width leftward.
 */
package com.android.contacts.dialpad;

public interface OnSwipeLeftListener {
    public void onSwipeLeft();
}
