/*
 * Listens for SIM indicator state changes on behalf of a slot activity. A valid slot id is passed
 * to onSlotStateChanged, and the activity finishes once no SIM is available.
 */
package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import miui.msim.telephony2.SimManagerFactory;

class SimStateReceiver extends BroadcastReceiver {
    final SlotActivity activity;

    SimStateReceiver(SlotActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.SIM_INDICATOR_STATE_CHANGED")) {
            // A missing extra gives -1, which skips the per-slot update but still runs the
            // availability check.
            int slotId = intent.getIntExtra("slotId", -1);
            if (slotId >= 0) {
                activity.onSlotStateChanged(slotId);
            }
            // This check runs on every matching broadcast, not only those that carry a slot id.
            if (!SimManagerFactory.getInstance(context).isSimAvailable()) {
                activity.finish();
            }
        }
    }
}
