/*
 * Finishes the AddAntiSpam activity when the dialog button it is attached to is clicked, whatever
 * index is passed.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class AddAntiSpamOkListener implements DialogInterface.OnClickListener {
    final AddAntiSpam activity;

    AddAntiSpamOkListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
