/*
 * Callback given a view and its new pressed state on each change.
 */
package com.android.contacts.dialpad;

import android.view.View;

public interface OnPressedChangeListener {
    public void onPressedChanged(View v, boolean isPressed);
}
