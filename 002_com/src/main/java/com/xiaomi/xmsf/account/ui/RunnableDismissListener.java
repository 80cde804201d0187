/*
 * Dismiss listener that runs the given Runnable when a dialog closes; a null Runnable makes it do
 * nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

final class RunnableDismissListener implements DialogInterface.OnDismissListener {
    final Runnable callback;

    RunnableDismissListener(Runnable runnable) {
        callback = runnable;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.run();
        }
    }
}
