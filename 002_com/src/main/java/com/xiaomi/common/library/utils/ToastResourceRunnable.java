package com.xiaomi.common.library.utils;

import android.widget.Toast;

/**
 * Shows a toast of the string resource, as ToastRunnable does for a text.
 */
class ToastResourceRunnable implements Runnable {
    private final int mResId;
    private final int mDuration;

    ToastResourceRunnable(int resId, int duration) {
        mResId = resId;
        mDuration = duration;
    }

    public void run() {
        ToastRunnable.show(Toast.makeText(AppContext.getApplicationContext(), mResId, mDuration));
    }
}
