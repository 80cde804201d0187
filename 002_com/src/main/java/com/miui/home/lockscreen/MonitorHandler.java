/*
 * Handler that turns messages into calls on a StatusMonitor on the looper it was created on: 301
 * notifies a refresh, 302 passes a BatteryStatusInfo to updateStatus, 305 passes arg1 and 306
 * passes obj as a String. Other codes are ignored.
 */
package com.miui.home.lockscreen;

import android.os.Handler;
import android.os.Message;

class MonitorHandler extends Handler {
    final StatusMonitor monitor;

    MonitorHandler(StatusMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 301:
                this.monitor.notifyRefreshed();
                return;
            case 302:
                this.monitor.updateStatus((BatteryStatusInfo) message.obj);
                return;
            case 305:
                this.monitor.notifyIntCallbacks(message.arg1);
                break;
            case 306:
                this.monitor.notifyStringCallbacks((String) message.obj);
        }

    }
}
