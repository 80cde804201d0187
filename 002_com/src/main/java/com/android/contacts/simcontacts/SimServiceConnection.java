/*
 * Connects the SIM contacts screen to the service. On connect it stores the service in the static
 * MiuiSimContacts.serviceInstance, installs a SimServiceListener built around this connection as
 * the result listener, and clears the service's notification. On disconnect it resets
 * serviceInstance to null, so callers must check it before use.
 */
package com.android.contacts.simcontacts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class SimServiceConnection implements ServiceConnection {
    final MiuiSimContacts contacts;

    SimServiceConnection(MiuiSimContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("MiuiSimContacts", "SimContactService connected");
        // The cast only succeeds if the service's onBind returns a SimContactsBinder.
        MiuiSimContacts.serviceInstance = ((SimContactsBinder) service).getService();
        MiuiSimContacts.serviceInstance.setResultListener(new SimServiceListener(this));
        MiuiSimContacts.serviceInstance.clearNotification();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MiuiSimContacts.serviceInstance = null;
    }
}
