/*
 * Handles the two steps of the CT registration flow on the thread that created it, which is the
 * service's onCreate thread. Message 1, posted 60 seconds after boot, registers the service-state
 * listener. Message 2, posted by ServiceStateListener, decides whether to send: the service stops
 * without sending only when it is already registered, the ESN property reads false, and the
 * current IMSI equals the stored one.
 */
package com.android.mms.autoregistration.ct;

import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.util.Log;

class RegistrationHandler extends Handler {
    final CTSMSAutoRegistrationService service;
    RegistrationHandler(CTSMSAutoRegistrationService service) {
        this.service = service;
    }

    public void handleMessage(final Message message) {
        switch (message.what) {
            case 1://registration request
            {
                this.service.mTelephonyManager.listen(service.mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
                break;
            }
            case 2: //Network ready
            {
                final String subscriberId = this.service.mTelephonyManager.getSubscriberId();
                // Defaults to true, so a device without this property always takes the resend
                // path.
                final boolean esnChanged = SystemProperties.getBoolean("ro.ril.esn_changed", true);
                Log.v("SMSAutoRegistration", "CDMA NETWORK READY: mData.isRegistred = " + this.service.registrationStore.isRegistered() +
                        ", esn_changed = " + esnChanged + ", newImsi = " + subscriberId + ", oldImsi = " +
                        this.service.registrationStore.getImsi());
                if(this.service.registrationStore.isRegistered() && !esnChanged) {
                    if(subscriberId != null && subscriberId.equals(this.service.registrationStore.getImsi())) {
                        this.service.stopSelf();
                        break;
                    }
                }
                // The flag is cleared before sending; only a matching acknowledgement in
                // handleAckSms sets it again, and a successful send alone does not.
                this.service.registrationStore.setRegistered(false);
                this.service.sendRegistrationSms();
                break;
            }
            default:
                super.handleMessage(message);
        }
    }
}
