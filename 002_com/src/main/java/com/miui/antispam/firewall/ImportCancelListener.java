/*
 * Dialog cancel handler that finishes the AddAntiSpam activity, so backing out of the dialog also
 * closes the screen.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ImportCancelListener implements DialogInterface.OnCancelListener {
    final AddAntiSpam activity;

    ImportCancelListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
