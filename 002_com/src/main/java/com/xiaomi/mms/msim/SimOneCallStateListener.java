/*
 * Records slot 1's call state under the service's call-state lock, then posts the service's slot-1
 * idle callback, which reads both states.
 */
package com.xiaomi.mms.msim;

import android.telephony.PhoneStateListener;

class SimOneCallStateListener extends PhoneStateListener {
    final TransactionService service;

    SimOneCallStateListener(TransactionService service) {
        this.service = service;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (this.service.mCallStateLock) {
            this.service.mSlot1CallState = state;
        }
        this.service.postCallback(this.service.mSlot1IdleCallback);
    }
}
