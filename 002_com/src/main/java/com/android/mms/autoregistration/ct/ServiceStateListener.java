/*
 * Waits for the first in-service state and then decides whether the CT registration should
 * proceed. It unregisters itself at once, so the check runs only once. Only a CDMA phone that is
 * not roaming and whose operator code starts with "460" posts message 2 to RegistrationHandler.
 * Every other in-service case stops the service.
 */
package com.android.mms.autoregistration.ct;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

class ServiceStateListener extends PhoneStateListener {
    final CTSMSAutoRegistrationService service;
    ServiceStateListener(CTSMSAutoRegistrationService service) {
        this.service = service;
    }

    public void onServiceStateChanged(ServiceState serviceState) {
        // Any other state is ignored, so listening continues until the phone reaches service.
        if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
            this.service.mTelephonyManager.listen(this.service.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            // Clearing the shared field tells onDestroy that nothing is left to unregister.
            this.service.mPhoneStateListener = null;
            if (this.service.mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                String operatorNumeric = serviceState.getOperatorNumeric();
                if (!serviceState.getRoaming() && operatorNumeric != null && operatorNumeric.startsWith("460")) {
                    this.service.registrationHandler.sendEmptyMessage(2);
                    return;
                }
            }
            this.service.stopSelf();
        }
    }
}
