/*
 * Handles the confirm button of the class-zero message dialog: it sets read to true, saves the
 * message, then closes the dialog and the activity.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ClassZeroActivity activity;

    ConfirmClickListener(ClassZeroActivity classZeroActivity) {
        this.activity = classZeroActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.read = true;
        this.activity.saveMessage();
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
