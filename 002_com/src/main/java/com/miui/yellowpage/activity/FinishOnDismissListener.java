/*
 * Finishes the mark-number activity whenever the dialog this listener is set on is dismissed,
 * whatever caused the dismissal.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final MarkNumberActivity activity;

    FinishOnDismissListener(MarkNumberActivity markNumberActivity) {
        this.activity = markNumberActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
