/*
 * Handles a dialog button click by dismissing the mark-number activity's dialog, but only if that
 * dialog is still showing.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MarkNumberActivity activity;

    DismissDialogListener(MarkNumberActivity markNumberActivity) {
        this.activity = markNumberActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.mDialog.isShowing()) {
            this.activity.mDialog.dismiss();
        }
    }
}
