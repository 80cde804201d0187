/*
 * Finishes the AddAntiSpam activity when its dialog is cancelled, so backing out of the dialog
 * also closes that screen.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class AddAntiSpamCancelListener implements DialogInterface.OnCancelListener {
    final AddAntiSpam activity;

    AddAntiSpamCancelListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}
