/*
 * On any dialog button click, runs an optional callback and then dismisses the dialog.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

final class RunnableDialogClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;

    RunnableDialogClickListener(Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The button id is ignored, so every button behaves the same.
        if (this.callback != null) {
            this.callback.run();
        }
        dialogInterface.dismiss();
    }
}
