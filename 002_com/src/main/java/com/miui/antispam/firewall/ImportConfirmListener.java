/*
 * Dialog button handler that passes the activity's mNumbers, read at the moment of the click, to
 * checkImport.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ImportConfirmListener implements DialogInterface.OnClickListener {
    final AddAntiSpam activity;

    ImportConfirmListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.checkImport(activity.mNumbers);
    }
}
