/*
 * Reloads the SIM contacts list whenever the reported data connection state is 2, the value
 * TelephonyManager defines as DATA_CONNECTED; all other states are ignored.
 */
package com.android.contacts.simcontacts;

import android.telephony.PhoneStateListener;

class SimDataConnectionListener extends PhoneStateListener {
    final MiuiSimContacts contacts;

    SimDataConnectionListener(MiuiSimContacts contacts) {
        super();
        this.contacts = contacts;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        super.onDataConnectionStateChanged(state);
        if (2 == state) {
            this.contacts.loadContacts();
        }
    }
}
