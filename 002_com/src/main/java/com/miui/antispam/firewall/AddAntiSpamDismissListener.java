/*
 * Finishes the AddAntiSpam activity from a dialog's cancel callback, so cancelling the dialog also
 * closes the screen behind it.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class AddAntiSpamDismissListener implements DialogInterface.OnCancelListener {
    final AddAntiSpam activity;

    AddAntiSpamDismissListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}
