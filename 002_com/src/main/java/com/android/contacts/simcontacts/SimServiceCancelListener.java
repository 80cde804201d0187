/*
 * Dialog button handler that cancels the running SIM operation through the static
 * MiuiSimContacts.serviceInstance, which must be non-null, meaning the service is connected.
 */
package com.android.contacts.simcontacts;

import android.content.DialogInterface;

class SimServiceCancelListener implements DialogInterface.OnClickListener {
    final MiuiSimContacts contacts;

    SimServiceCancelListener(MiuiSimContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiuiSimContacts.serviceInstance.cancel();
    }
}
