package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * StatusMonitor's time and battery receiver: a time tick, time or time zone change asks for a
 * refresh (301); a battery change hands the new status (302) to the monitor's handler, with the
 * plug state where StatusMonitor reads it (BatteryStatusInfo's third field).
 */
class StatusTimeReceiver extends BroadcastReceiver {
    final StatusMonitor monitor;

    StatusTimeReceiver(StatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            BatteryStatusInfo info = new BatteryStatusInfo(
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN));
            monitor.mHandler.sendMessage(monitor.mHandler.obtainMessage(302, info));
        } else {
            monitor.mHandler.sendEmptyMessage(301);
        }
    }
}
