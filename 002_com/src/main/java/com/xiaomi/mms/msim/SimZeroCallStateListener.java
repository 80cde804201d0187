/*
 * Records slot 0's call state under the service's call-state lock, then posts the service's slot-0
 * idle callback, which reads both states.
 */
package com.xiaomi.mms.msim;

import android.telephony.PhoneStateListener;

class SimZeroCallStateListener extends PhoneStateListener {
    final TransactionService service;

    SimZeroCallStateListener(TransactionService service) {
        this.service = service;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (this.service.mCallStateLock) {
            this.service.mSlot0CallState = state;
        }
        this.service.postCallback(this.service.mSlot0IdleCallback);
    }
}
