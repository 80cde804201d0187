/*
 * Receives the poll alarm broadcast, which DeviceManagerService registers for in onCreate, and
 * posts message 0 to the service's pollHandler on the main thread.
 */
package com.android.mms.autoregistration.cu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class AlarmReceiver extends BroadcastReceiver {
    final DeviceManagerService service;
    AlarmReceiver(DeviceManagerService service) {
        this.service = service;
    }

    public void onReceive(final Context context, final Intent intent) {
        Log.d("HttpAutoRegistration", "BroadcastReceiver of Alarm!");
        this.service.pollHandler.obtainMessage(0).sendToTarget();
    }
}
