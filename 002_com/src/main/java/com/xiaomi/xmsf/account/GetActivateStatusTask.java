/*
 * Waits in the background on the SIM's latch, then on the main thread maps the SIM's state to a
 * status code and posts it, with the SIM index, as EVENT_GET_ACTIVATE_STATUS.
 */
package com.xiaomi.xmsf.account;

import android.os.AsyncTask;
import android.os.Bundle;

class GetActivateStatusTask extends AsyncTask<Void, Void, Void> {
    private final int mSimIndex;

    GetActivateStatusTask(ActivateService activateService, int simIndex) {
        this.activateService = activateService;
        mSimIndex = simIndex;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activateService.awaitLatch(activateService.simLatches.get(mSimIndex));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Bundle data = new Bundle();
        int status;

        // Checks run in priority order, and the first match wins. An activated SIM reports 2 even
        // if a password is also stored, a stored password reports 4, an activating SIM reports 1,
        // and anything else reports 3.
        if (activateService.isSimActivated(mSimIndex)) {
            status = 2;
        } else if (ActivateService.simPasswords.get(mSimIndex) != null) {
            status = 4;
        } else if (ActivateService.isSimActivating(mSimIndex)) {
            status = 1;
        } else {
            status = 3;
        }
        data.putInt("activate_status", status);
        data.putInt("sim_index", mSimIndex);
        activateService.notifyResultBundle(ActivateService.EVENT.EVENT_GET_ACTIVATE_STATUS, 0, data);
    }

    final ActivateService activateService;
}
