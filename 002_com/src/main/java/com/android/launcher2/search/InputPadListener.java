package com.android.launcher2.search;

import android.view.View;

/**
 * Told when a key of the T9 input pad is pressed (isPress true) or released.
 */
public interface InputPadListener {
    void onKeyPadTouch(View v, boolean isPress);
}
