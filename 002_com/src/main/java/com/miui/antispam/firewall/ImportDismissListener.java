/*
 * Cancel handler that finishes the AddAntiSpam activity when the dialog is cancelled, for example
 * with the back key.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ImportDismissListener implements DialogInterface.OnCancelListener {
    final AddAntiSpam activity;

    ImportDismissListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
