/*
 * Waits off the main thread for one SIM's latch to be released, then reports that SIM's user id
 * and activation phone to ActivateService as an EVENT_GET_SIM_USER result with code 0.
 */
package com.xiaomi.xmsf.account;

import android.os.AsyncTask;
import android.os.Bundle;

class SimAccessTask extends AsyncTask<Void, Void, Void> {

    final ActivateService activateService;
    private final int mSimIndex;

    SimAccessTask(ActivateService activateService, int simIndex) {
        this.activateService = activateService;
        this.mSimIndex = simIndex;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Blocks this worker thread until the latch stored for mSimIndex is released.
        activateService.awaitLatch(activateService.simLatches.get(mSimIndex));
        return null;
    }

    @Override
    protected void onPostExecute(Void integer) {
        Bundle bundle = new Bundle();
        bundle.putInt("sim_index", mSimIndex);
        // The SIM's entry in activateInfos is read only after the wait, on the main thread.
        bundle.putString("sim_user_id", ActivateService.activateInfos.get(mSimIndex).simUserId);
        bundle.putString("activate_phone", ActivateService.activateInfos.get(mSimIndex).activatePhone);
        bundle.putInt("sim_index", mSimIndex);
        activateService.notifyResultBundle(ActivateService.EVENT.EVENT_GET_SIM_USER, 0, bundle);
    }
}
