/*
 * Slot 1 counterpart of the slot 0 listener: it stores the new call state under the service's
 * mCallStateLock, then posts the slot 1 idle callback.
 */
package com.xiaomi.mms.msim;

import android.telephony.PhoneStateListener;

class Slot1CallStateListener extends PhoneStateListener {
    final TransactionService service;

    Slot1CallStateListener(TransactionService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (service.mCallStateLock) {
            service.mSlot1CallState = state;
        }
        service.postCallback(service.mSlot1IdleCallback);
    }
}
