package com.android.mms.autoregistration.cu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by init while the SIM's IMSI or operator is not known yet: once the SIM reports
 * its records loaded, it unregisters itself and init runs again.
 */
class SimStateReceiver extends BroadcastReceiver {
    final CUSMSAutoRegistrationService service;

    SimStateReceiver(CUSMSAutoRegistrationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())
                && "LOADED".equals(intent.getStringExtra("ss"))) {
            service.unregisterReceiver(this);
            service.init();
        }
    }
}
