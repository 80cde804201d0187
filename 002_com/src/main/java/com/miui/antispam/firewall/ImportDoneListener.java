/*
 * Dialog button handler that finishes the AddAntiSpam activity, whatever button index it receives.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ImportDoneListener implements DialogInterface.OnClickListener {
    final AddAntiSpam activity;

    ImportDoneListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
