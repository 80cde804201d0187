/*
 * When a dialog is cancelled, routes to the screen's handleBack, the same call the action mode's
 * cancel button makes.
 */
package com.android.contacts.simcontacts;

import android.content.DialogInterface;

class SimContactsDialogCancelListener implements DialogInterface.OnCancelListener {
    final MiuiSimContacts contacts;

    SimContactsDialogCancelListener(MiuiSimContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.contacts.handleBack();
    }
}
