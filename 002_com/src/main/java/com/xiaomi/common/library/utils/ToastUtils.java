package com.xiaomi.common.library.utils;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.common.library.thread.UiThread;

import java.lang.ref.WeakReference;

/**
 * A utility class to facilitate the use of {@link Toast}. A toast helper function always make sure it executed in UI
 * thread, other methods should always keep the warning "Looper.getMainLoop()" in mind.
 */
public class ToastUtils {
    static WeakReference<Toast> lastToast = null;

    /**
     * Runs at once on the UI thread, otherwise posts the work there. In that case the toast
     * appears after this method returns.
     */
    public static void showToast(String text, int duration) {
        Runnable runnable = new ToastRunnable(text, duration);
        if (UiThreads.isUiThread()) {
            runnable.run();
        } else {
            UiThread.post(runnable);
        }
    }

    public static void showToastResource(int resId, int duration) {
        Runnable runnable = new ToastResourceRunnable(resId, duration);
        if (UiThreads.isUiThread()) {
            runnable.run();
        } else {
            UiThread.post(runnable);
        }
    }

    /**
     * Unlike the show methods, these do not switch threads, so call them on a thread that has a
     * looper.
     */
    public static Toast makeToastResource(Context context, int resId, int duration) {
        return Toast.makeText(context,resId, duration);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
