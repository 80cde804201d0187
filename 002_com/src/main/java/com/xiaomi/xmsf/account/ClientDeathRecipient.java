/*
 * Removes a client's ActivateEventResult from the service's eventResults when its binder dies,
 * holding the same lock the stub uses.
 */
package com.xiaomi.xmsf.account;

import android.os.IBinder;
import android.util.Log;

class ClientDeathRecipient implements IBinder.DeathRecipient {
    private static final String TAG = "ActivateService";

    final ActivateService service;
    private ActivateEventResult callback;

    ClientDeathRecipient(ActivateService service) {
        this.service = service;
    }

    @Override
    public void binderDied() {
        Log.w(TAG, "binder died, remote obj:" + callback);
        synchronized (service.eventResults) {
            service.eventResults.remove(callback);
        }
    }

    /**
     * Must be called before the binder's death is reported, or remove receives null.
     */
    public void setCallback(ActivateEventResult callback) {
        this.callback = callback;
    }
}
