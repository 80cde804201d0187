package com.xiaomi.common.library.utils;

import android.os.Looper;

/**
 * Code related to threads executing in the Android main UI thread.
 */
public class UiThreads {
    /**
     * Throws IllegalStateException unless called on the main looper's thread.
     */
    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("ensureUiThread: thread check failed");
        }
    }

    /**
     * A thread with no looper gives false, since the main looper never equals null.
     */
    public static boolean isUiThread() {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper.equals(myLooper);
    }
}
