/*
 * Acts only when both slots report call state 0, which PhoneStateListener uses for idle. It then
 * makes slot 1's subscription the last SIM id and, if mEnableCallbackIdle is set, processes the
 * pending transaction.
 */
package com.xiaomi.mms.msim;

import com.android.mms.MmsLog;

import miui.msim.telephony2.SimManagerFactory;

class SlotOneIdleCallback implements Runnable {
    final TransactionService service;

    SlotOneIdleCallback(TransactionService service) {
        this.service = service;
    }

    public void run() {
        if (this.service.mSlot0CallState == 0 && this.service.mSlot1CallState == 0) {
            this.service.mLastSimId = SimManagerFactory.getInstance(this.service).getSubIdForSlot(1);
            MmsLog.verbose("get slot0 new state:" + (this.service.mSlot0CallState) + ",slot1 current state:" + (this.service.mSlot1CallState) + ",mEnableCallbackIdle:" + (this.service.mEnableCallbackIdle) + ",mLastSimId:" + (this.service.mLastSimId));
            if (this.service.mEnableCallbackIdle) {
                this.service.processPendingTransaction();
                // Clearing the flag after processing means a later idle report only updates
                // mLastSimId.
                this.service.mEnableCallbackIdle = false;
            }
        }
    }
}
