/*
 * Activates one SIM slot on a background thread. It waits for the slot's saved info, then either
 * reuses an existing activation or runs the phone-by-SMS query and both token requests, and
 * records the outcome. Status codes 1, 2 and 3 are broadcast when the work starts, succeeds and
 * fails. The result, 0 or 3, goes to EVENT_ACTIVATE_PHONE callbacks, with a follow-up bind step
 * when one was requested for the slot.
 */
package com.xiaomi.xmsf.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.xiaomi.xmsf.account.ActivateService.EVENT;

class ActivatePhoneTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "ActivateService";

    final ActivateService service;

    private final int simSlot;
    private final boolean notifyUser;
    private final boolean forceRefresh;

    ActivatePhoneTask(ActivateService service, int simSlot, boolean notifyUser, boolean forceRefresh) {
        this.service = service;
        this.simSlot = simSlot;
        this.notifyUser = notifyUser;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected Integer doInBackground(Void... args) {
        Log.v(TAG, "ActivatePhoneTask waiting for latch " + simSlot);
        // awaitLatch receives the slot latch that SimActivateChecker counts down once the slot's
        // saved info is loaded.
        service.awaitLatch(service.simLatches.get(simSlot));
        Log.v(TAG, "ActivatePhoneTask got latch");

        service.broadcastStatus(this.simSlot, 1);

        // Short-circuit order matters: an already activated SIM skips every network call, and each
        // later step runs only when the one before it returned true.
        if (service.isSimActivated(simSlot)
                || (service.queryPhoneBySms(simSlot, forceRefresh)
                        && service.acquireSimUserId(simSlot) && service.acquireSimPassToken(simSlot))) {
            service.notifier.scheduleNotify(simSlot, -1, false);
            service.persistActivateInfo();
            service.broadcastStatus(this.simSlot, 2);
            // Clears only this slot's bit, so slot 1 clears mask 2 and leaves slot 0's flag set.
            ActivateService.activateFlags.set(ActivateService.activateFlags.get() & ~(1 << simSlot));

            ActivateInfo info = ActivateService.activateInfos.get(simSlot);
            service.broadcastActivateAll(info.activatePhone, info.simUserId, !notifyUser, simSlot);
            return 0;
        } else {
            // The failure status is broadcast only when no SMS was sent for the slot.
            if (!ActivateService.smsSents.get(simSlot)) {
                service.broadcastStatus(this.simSlot, 3);
            }
            ActivateService.activateFlags.set(ActivateService.activateFlags.get() & ~(1 << simSlot));
            return 3;
        }
    }

    @Override
    protected void onCancelled(Integer result) {
        Bundle bundle = new Bundle();
        ActivateInfo info = ActivateService.activateInfos.get(simSlot);
        bundle.putString("activate_phone", info.activatePhone);
        bundle.putString("sim_user_id", info.simUserId);
        bundle.putInt("sim_index", simSlot);

        // A cancelled task still maps its result to status 2 for 0 and to 3 for anything else.
        service.broadcastStatus(simSlot, result == 0 ? 2 : 3);
        service.notifyResultBundle(EVENT.EVENT_ACTIVATE_PHONE, result, bundle);
    }

    @Override
    protected void onPostExecute(Integer result) {
        Bundle bundle = new Bundle();
        ActivateInfo info = ActivateService.activateInfos.get(simSlot);
        bundle.putString("activate_phone", info.activatePhone);
        bundle.putString("sim_user_id", info.simUserId);
        bundle.putInt("sim_index", simSlot);

        service.notifyResultBundle(EVENT.EVENT_ACTIVATE_PHONE,result, bundle);

        // When binding was flagged for the slot, success posts message 5, the same bind request
        // the stub posts. Failure reports the same code to bind callbacks.
        if (service.simUserFlags.get(simSlot)) {
            if (result == 0) {
                Message msg = service.mHandler.obtainMessage(5);
                msg.arg1 = simSlot;
                msg.sendToTarget();
            } else {
                service.notifyResultBundle(EVENT.EVENT_BIND_SIM, result, bundle);
            }
        }
    }
}
