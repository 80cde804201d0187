package com.miui.home.lockscreen;

import android.os.Handler;
import android.os.Message;

class MonitorHandler extends Handler {
    final KeyguardStatusMonitor monitor;

    MonitorHandler(KeyguardStatusMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 301:
                this.monitor.dispatchProvisioned();
                return;
            case 302:
                this.monitor.updateBatteryStatus((BatteryStatus) message.obj);
                return;
            case 305:
                this.monitor.dispatchLevelChanged(message.arg1);
                break;
            case 306:
                this.monitor.dispatchMessage((String) message.obj);
        }

    }
}
