package com.xiaomi.common.library.utils;

import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Shows a toast of the text with the application context, on the thread it runs on (the UI
 * thread), in place of the toast that ToastUtils showed last.
 */
class ToastRunnable implements Runnable {
    private final CharSequence mText;
    private final int mDuration;

    ToastRunnable(CharSequence text, int duration) {
        mText = text;
        mDuration = duration;
    }

    static void show(Toast toast) {
        Toast last = ToastUtils.lastToast == null ? null : ToastUtils.lastToast.get();
        if (last != null) {
            last.cancel();
        }
        ToastUtils.lastToast = new WeakReference<Toast>(toast);
        toast.show();
    }

    public void run() {
        show(Toast.makeText(AppContext.getApplicationContext(), mText, mDuration));
    }
}
