/*
 * Receives SIM state broadcasts and passes only two states on to ActivateService: ABSENT as false
 * and LOADED as true, for the slot read from the intent; other states are ignored.
 */
package com.xiaomi.xmsf.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GreenSimStateReceiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String ss = intent.getStringExtra("ss");
        int slotId;
        if ("ABSENT".equals(ss)) {
            slotId = miui.msim.telephony2.TelephonyManagerFactory.getInstance(context).getSlotFromIntent(intent);
            // A negative slot means the intent gave no usable slot, so nothing is forwarded.
            if (slotId >= 0) {
                ActivateService.notifySimStateChanged(context, slotId, false);
            }
        } else if ("LOADED".equals(ss)) {
            slotId = miui.msim.telephony2.TelephonyManagerFactory.getInstance(context).getSlotFromIntent(intent);
            if (slotId >= 0) {
                ActivateService.notifySimStateChanged(context, slotId, true);
            }
        }
    }
}
