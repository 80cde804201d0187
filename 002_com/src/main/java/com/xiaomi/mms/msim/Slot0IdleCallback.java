/*
 * Runs after a slot 0 call-state change. Only when neither slot is in a call does it set the
 * service's last SIM id to slot 0's SIM. If idle processing is enabled, it then processes the
 * pending transaction once and clears that flag.
 */
package com.xiaomi.mms.msim;

import android.telephony.TelephonyManager;

import com.android.mms.MmsLog;
import com.xiaomi.common.library.CommonConstants;

import normerio.miui.msim.telephony.MiuiSimManager;

class Slot0IdleCallback implements Runnable {
    final TransactionService service;

    Slot0IdleCallback(TransactionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Both slots must be idle. A call on either slot leaves mLastSimId unchanged and keeps the
        // pending transaction waiting.
        if ((service.mSlot0CallState == TelephonyManager.CALL_STATE_IDLE)
                && (service.mSlot1CallState == TelephonyManager.CALL_STATE_IDLE)) {
            service.mLastSimId = MiuiSimManager.getInstance(service).getSimIdBySlotId(0);
            if (CommonConstants.IS_DEBUG) {
                MmsLog.verbose("get slot0 new state:" + service.mSlot0CallState + ",slot1 current state:"
                        + service.mSlot1CallState + ",mEnableCallbackIdle:" + service.mEnableCallbackIdle
                        + ",mLastSimId:" + service.mLastSimId);
            }
            if (service.mEnableCallbackIdle) {
                service.processPendingTransaction();
                // Cleared after processing, so later idle changes on either slot skip processing
                // until something sets mEnableCallbackIdle true again.
                service.mEnableCallbackIdle = false;
            }
        }
    }
}
