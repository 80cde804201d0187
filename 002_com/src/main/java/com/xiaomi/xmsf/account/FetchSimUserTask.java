/*
 * Blocks a background thread until the slot's latch in ActivateService opens. Then, on the main
 * thread, it reports that slot's SIM user id and activation phone from the static activateInfos
 * list as an EVENT_GET_SIM_USER result with code 0.
 */
package com.xiaomi.xmsf.account;

import android.os.AsyncTask;
import android.os.Bundle;

/**
 * Looks up the SIM user for one slot. simIndex must be valid in both simLatches and
 * activateInfos.
 */
class FetchSimUserTask extends AsyncTask<Void, Void, Void> {
    final ActivateService service;
    private final int simIndex;

    FetchSimUserTask(ActivateService activateService, int simIndex) {
        this.service = activateService;
        this.simIndex = simIndex;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Waiting here rather than in onPostExecute keeps the main thread free while the latch is
        // still closed.
        this.service.awaitLatch(this.service.simLatches.get(this.simIndex));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Bundle info = new Bundle();
        info.putInt("sim_index", this.simIndex);
        // Both values are read only after the latch opened, so they reflect whatever the service
        // stored before counting the latch down.
        info.putString("sim_user_id", ActivateService.activateInfos.get(this.simIndex).simUserId);
        info.putString("activate_phone", ActivateService.activateInfos.get(this.simIndex).activatePhone);
        info.putInt("sim_index", this.simIndex);
        this.service.notifyResultBundle(ActivateService.EVENT.EVENT_GET_SIM_USER, 0, info);
    }
}
