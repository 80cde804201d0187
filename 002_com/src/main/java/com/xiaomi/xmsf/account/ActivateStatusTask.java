/*
 * AsyncTask that waits in the background on the latch kept for one SIM slot, then, back on the
 * main thread, reports that slot's activation status and its index to the activate service as a
 * get-status event with code 0.
 */
package com.xiaomi.xmsf.account;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

class ActivateStatusTask extends AsyncTask<Void, Void, Void> {
    final ActivateService activateService;
    private final int simIndex;

    ActivateStatusTask(ActivateService activateService, int simIndex) {
        this.activateService = activateService;
        this.simIndex = simIndex;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // The wait happens in doInBackground so the main thread is not held while the latch is
        // still open; the status is read only after it opens.
        this.activateService.awaitLatch((CountDownLatch) this.activateService.simLatches.get(this.simIndex));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Bundle data = new Bundle();
        // Status codes: 2 activated, 4 pending with stored password, 1 activating, 3 otherwise
        data.putInt("activate_status", this.activateService.isSimActivated(this.simIndex) ? 2 : ActivateService.simPasswords.get(this.simIndex) != null ? 4 : ActivateService.isSimActivating(this.simIndex) ? 1 : 3);
        data.putInt("sim_index", this.simIndex);
        this.activateService.notifyResultBundle(ActivateService.EVENT.EVENT_GET_ACTIVATE_STATUS, 0, data);
    }
}
