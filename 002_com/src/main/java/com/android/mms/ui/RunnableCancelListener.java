package com.android.mms.ui;

import android.content.DialogInterface;

/**
 * On dialog cancel, runs an optional callback first and then dismisses the dialog.
 */
final class RunnableCancelListener implements DialogInterface.OnCancelListener {
    final Runnable callback;

    RunnableCancelListener(Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A null callback is allowed, and the dialog is still dismissed.
        if (this.callback != null) {
            this.callback.run();
        }
        dialogInterface.dismiss();
    }
}
