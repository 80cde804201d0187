/*
 * Dialog button handler that cancels the dialog and then finishes the sim-picker activity.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

class CancelOnClickListener implements android.content.DialogInterface.OnClickListener {

    final MiuiCallSimPickerActivity activity;

    CancelOnClickListener(MiuiCallSimPickerActivity miuicallsimpickeractivity) {
        activity = miuicallsimpickeractivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Cancelling rather than dismissing also fires any OnCancelListener registered on the
        // dialog.
        dialoginterface.cancel();
        activity.finish();
    }
}
