/*
 * Binds a SIM slot's activated phone to the Xiaomi account in the background. It reports the
 * integer result, with phone, ticket and SIM user id, to EVENT_BIND_SIM callbacks.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.xmsf.account.ActivateService.EVENT;

class SimBindTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "ActivateService";

    final ActivateService service;

    private final int simSlot;

    SimBindTask(ActivateService service, int simSlot) {
        this.service = service;
        this.simSlot = simSlot;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        service.awaitLatch(service.simLatches.get(simSlot));

        Account xiaomiAccount = miui.account.extra.ExtraAccountManager.getXiaomiAccount(service);
        if (xiaomiAccount == null) {
            Log.w(TAG, "no Xiaomi account on device, failed to bind SIM");
            // Results are 7 for no account, 3 when the SIM is not activated, 0 when bindSim
            // succeeds and 4 when it fails.
            return 7;
        }

        // The activation check shares the slot lock with SimActivateChecker, so it never sees a
        // restore that is only partly done.
        synchronized (service.simLocks.get(simSlot)) {
            if (!service.isSimActivated(simSlot)) {
                Log.w(TAG, "sim not activated");
                // The failure notification is shown only for an inserted SIM whose latch has
                // reached zero.
                if (ActivateService.simInsertStates.get(simSlot) && service.simLatches.get(simSlot).getCount() <= 0) {
                    Log.w(TAG, "notify sim not activated");
                    service.showActivateFailNotification(simSlot, xiaomiAccount);
                }
                return 3;
            }
        }

        // Read after leaving the lock, so bindSim uses whatever info the slot holds at this point.
        ActivateInfo info = ActivateService.activateInfos.get(simSlot);

        boolean bindResult = service.bindSim(simSlot, xiaomiAccount, info.activatePhone, info.passToken,
                info.userSecurity);

        return bindResult ? 0 : 4;
    }

    @Override
    protected void onPostExecute(Integer result) {
        ActivateInfo info = ActivateService.activateInfos.get(simSlot);

        Bundle resultData = new Bundle();
        resultData.putString("activate_phone", info.activatePhone);
        resultData.putString("phone_ticket", ActivateService.phoneTickets.get(simSlot));
        resultData.putString("sim_id", info.simUserId);
        resultData.putInt("sim_index", simSlot);

        service.notifyResultBundle(EVENT.EVENT_BIND_SIM, result, resultData);
    }
}
