/*
 * Records slot 0's new call state on the service while holding mCallStateLock, then posts the slot
 * 0 idle callback, which acts only once both slots are idle.
 */
package com.xiaomi.mms.msim;

import android.telephony.PhoneStateListener;

/**
 * A class used to listen mobile call state
 * 
 */
class Slot0CallStateListener extends PhoneStateListener {
    final TransactionService service;

    Slot0CallStateListener(TransactionService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (service.mCallStateLock) {
            service.mSlot0CallState = state;
        }
        service.postCallback(service.mSlot0IdleCallback);
    }
}
