package com.android.mms.autoregistration.cu;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * Waits for the first in-service state, then stops listening and reads the SIM (init).
 */
class ServiceStateListener extends PhoneStateListener {
    final CUSMSAutoRegistrationService service;

    ServiceStateListener(CUSMSAutoRegistrationService service) {
        this.service = service;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
            service.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            service.init();
        }
    }
}
