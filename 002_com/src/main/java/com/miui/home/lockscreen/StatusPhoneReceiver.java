package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

/**
 * StatusMonitor's phone receiver: hands ringer mode changes (305, the mode in arg1) and phone
 * state changes of any SIM (306, the state string) to the monitor's handler.
 */
class StatusPhoneReceiver extends BroadcastReceiver {
    final StatusMonitor monitor;

    StatusPhoneReceiver(StatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
            monitor.mHandler.sendMessage(monitor.mHandler.obtainMessage(305,
                    intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1), 0));
        } else {
            monitor.mHandler.sendMessage(monitor.mHandler.obtainMessage(306,
                    intent.getStringExtra(TelephonyManager.EXTRA_STATE)));
        }
    }
}
