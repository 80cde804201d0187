/*
 * Turns connectivity changes into timing decisions for DeviceManagerService, using how long the
 * device has been up. During the first 30 minutes it either schedules an HTTP post or sets the
 * poll alarm; after that it calls handleRegisterLogic only for the first change seen since the
 * boot start. It always records the new network type as lastInfoType.
 */
package com.android.mms.autoregistration.cu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.util.Log;

import com.android.mms.autoregistration.RegistrationUtils;

class ConnectivityReceiver extends BroadcastReceiver {
    final DeviceManagerService service;
    ConnectivityReceiver(DeviceManagerService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            this.service.currentInfoType = RegistrationUtils.getActiveNetworkType(this.service.mContext);
            Log.d("HttpAutoRegistration", "Connectivity changed, start the register check mCurrentInforType = " + this.service.currentInfoType);
            Log.d("HttpAutoRegistration", "mLastInforType = " + this.service.lastInfoType);
            Log.d("HttpAutoRegistration", "elapsedRealtime = " + SystemClock.elapsedRealtime());

            // 1800000 ms is 30 minutes. Before then, a change to type 1 with both try-again
            // counters at zero posts message 1 after 60 s. The first event (lastInfoType -1) on
            // type 0 sets an alarm for one minute past the 30-minute mark: at 600000 ms uptime the
            // interval is 1800000 - 600000 + 60000 = 1260000, so it fires at 1860000.
            if (SystemClock.elapsedRealtime() <= 1800000L) {
                if(this.service.lastInfoType != this.service.currentInfoType && this.service.currentInfoType == 1 &&
                        this.service.shortTryAgainCounter == 0 && this.service.longTryAgainCounter == 0) {
                    this.service.httpPostHandler.sendEmptyMessageDelayed(1, 60000L);
                } else if(this.service.lastInfoType == -1 && this.service.currentInfoType == 0 &&
                        (this.service.shortTryAgainCounter == 0) && (this.service.longTryAgainCounter == 0)) {
                    this.service.resetAlarm(1800000L - SystemClock.elapsedRealtime() + 60000L);
                }
            } else if(this.service.currentInfoType != this.service.lastInfoType && this.service.lastInfoType == -1) {
                this.service.handleRegisterLogic();
            }
            // Persisting the type lets a sticky restart, which takes the null-intent path of
            // onStartCommand, restore lastInfoType.
            this.service.lastInfoType = this.service.currentInfoType;
            this.service.registrationStore.setNetwork(this.service.lastInfoType);
        }
    }
}
