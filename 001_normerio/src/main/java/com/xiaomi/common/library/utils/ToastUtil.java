/*
 * Shows toasts from any thread. Each show call cancels the toast remembered from the previous call
 * before making and showing a new one, so only the latest one stays up. The last toast is held
 * only through a WeakReference in a static field, so once it is garbage-collected there is nothing
 * to cancel. The makeToast helpers just create toasts and bypass this tracking.
 */
package com.xiaomi.common.library.utils;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.thread.ThreadPool;

import java.lang.ref.WeakReference;

public class ToastUtil {

    static WeakReference<Toast> sLastToast = null;

    public static void show(final String content, final int duration) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = sLastToast == null ? null : sLastToast.get();
                if (toast != null) {
                    toast.cancel();
                    LOG.logI("cancelling old toast: " + toast);
                    sLastToast = null;
                }
                toast = Toast.makeText(Utilities.getApplicationContext(), content, duration);
                sLastToast = new WeakReference<Toast>(toast);
                toast.show();
            }
        };
        // On the UI thread the runnable runs at once; from other threads it is handed to
        // ThreadPool.runOnUi instead of being run inline.
        if (ThreadUtils.isUiThread()) {
            runnable.run();
        } else {
            ThreadPool.runOnUi(runnable);
        }

    }

    public static void show(final int contentRes, final int duration) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = sLastToast == null ? null : sLastToast.get();
                if (toast != null) {
                    toast.cancel();
                    LOG.logI("cancelling old toast: " + toast);
                    sLastToast = null;
                }
                // Same as the string version except that the text is a resource id resolved
                // against the application context.
                toast = Toast.makeText(Utilities.getApplicationContext(), contentRes, duration);
                sLastToast = new WeakReference<Toast>(toast);
                toast.show();
            }
        };
        if (ThreadUtils.isUiThread()) {
            runnable.run();
        } else {
            ThreadPool.runOnUi(runnable);
        }
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
