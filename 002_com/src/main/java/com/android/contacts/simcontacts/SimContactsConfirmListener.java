/*
 * Dialog click handler that ignores which button was pressed and always calls the screen's
 * deleteSelected.
 */
package com.android.contacts.simcontacts;

import android.content.DialogInterface;

class SimContactsConfirmListener implements DialogInterface.OnClickListener {
    final MiuiSimContacts contacts;

    SimContactsConfirmListener(MiuiSimContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.contacts.deleteSelected();
    }
}
