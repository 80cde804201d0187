package com.android.mms.autoregistration.cu;

import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.mms.autoregistration.Constants;
import com.android.mms.autoregistration.RegistrationUtils;

/**
 * The registration's schedule, on the main thread: 0 (poll alarm) tries again by network type;
 * 1 (registered) ends the service for good; 2 (failed) tries again in two minutes up to
 * TRY_AGAIN_TIMES_MAX times, then in five or six hours, and gives up after TRY_TOTAL_TIMES_MAX
 * tries in all. The counters are saved, so a restart keeps them.
 */
class DeviceManagerHandler extends Handler {
    final DeviceManagerService service;

    DeviceManagerHandler(DeviceManagerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.handleRegisterLogic();
                break;
            case 1:
                Log.d("HttpAutoRegistration", "registered");
                service.registrationStore.setRegistered(true);
                if (msg.arg1 == 1 && service.telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    service.registrationStore.setDoneViaWifiNoSim();
                } else {
                    service.registrationStore.setDisabled();
                }
                service.registrationStore.setStoped(true);
                service.stopSelf();
                break;
            case 2:
                service.tryCount++;
                service.registrationStore.setCounter(service.tryCount);
                if (service.tryCount >= Constants.TRY_TOTAL_TIMES_MAX) {
                    service.registrationStore.setDisabled();
                    service.registrationStore.setStoped(true);
                    service.stopSelf();
                } else if (service.shortTryAgainCounter < Constants.TRY_AGAIN_TIMES_MAX) {
                    service.shortTryAgainCounter++;
                    service.registrationStore.setSCounter(service.shortTryAgainCounter);
                    service.resetAlarm(Constants.TIME_TWO_MIN);
                } else {
                    service.longTryAgainCounter++;
                    service.registrationStore.setLCounter(service.longTryAgainCounter);
                    service.resetAlarm(RegistrationUtils.randomInterval() * 60L * 60L * 1000L);
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
