/*
 * Runs ActivateService work on the looper it is built with. Its one handled message, what 9, reads
 * a SIM slot index and an inserted flag from the message data and asks the service to restart that
 * SIM.
 */
package com.xiaomi.xmsf.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class ActivateWorkHandler extends Handler {
    final ActivateService service;

    public ActivateWorkHandler(ActivateService activateService, Looper looper) {
        super(looper);
        this.service = activateService;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values get no handling here and only reach the base Handler; missing extras
        // read as 0 and false.
        switch (msg.what) {
            case 9:
                Bundle data = msg.getData();
                int simIndex = data.getInt("extra_sim_index");
                boolean inserted = data.getBoolean("extra_sim_inserted");
                Log.v("ActivateService", "mWorkHandler handles MSG_RESET_AND_RESTART_SIM simIndex=" + simIndex + " inserted=" + inserted);
                this.service.restartSim(simIndex, inserted);
                break;
        }
        super.handleMessage(msg);
    }
}
