/*
 * Called by DialerButtons once a drag passes 130px downward.
 */
package com.android.contacts.dialpad;

public interface OnSwipeDownListener {
    public void onSwipeDown();
}
