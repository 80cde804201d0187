/*
 * Local binder that hands the MiuiSimContactService object straight to a bound client, so the
 * client must run in the same process; SimServiceConnection casts to this class.
 */
package com.android.contacts.simcontacts;

import android.os.Binder;

public class SimContactsBinder extends Binder {
    final MiuiSimContactService service;

    public SimContactsBinder(MiuiSimContactService service) {
        super();
        this.service = service;
    }

    public MiuiSimContactService getService() {
        return this.service;
    }
}
