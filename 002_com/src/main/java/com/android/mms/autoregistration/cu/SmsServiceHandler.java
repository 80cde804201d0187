package com.android.mms.autoregistration.cu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The registration SMS steps: 0 (service started) waits for the SIM and the network, 1 (SIM
 * records read, 10 s later) sends the registration SMS when the IMSI is new, else ends the service.
 */
class SmsServiceHandler extends Handler {
    final CUSMSAutoRegistrationService service;

    SmsServiceHandler(CUSMSAutoRegistrationService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.listenSimState();
                break;
            case 1:
                if (service.imsiChanged) {
                    service.sendRegistrationSms();
                } else {
                    Log.d("SMSAutoRegistration", "IMSI unchanged, no registration SMS");
                }
                // CURegSMSSentReceiver (in the manifest) records the IMSI when the SMS is out.
                service.stopSelf();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
