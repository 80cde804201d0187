/*
 * Refreshes KeyguardStatusMonitor.deviceProvisioned on each change to the watched setting. Once
 * the device reads as provisioned, it unregisters itself and clears the monitor's reference, so
 * later changes are ignored.
 */
package com.miui.home.lockscreen;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class ProvisionedObserver extends ContentObserver {
    final KeyguardStatusMonitor monitor;

    ProvisionedObserver(KeyguardStatusMonitor monitor, Handler handler) {
        super(handler);       this.monitor = monitor;

    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Read with a default of 0, so a missing setting counts as not provisioned.
        this.monitor.deviceProvisioned = Settings.Secure.getInt(this.monitor.mContext.getContentResolver(), "device_provisioned", 0) != 0;
        if (this.monitor.deviceProvisioned && this.monitor.provisionedObserver != null) {
            this.monitor.mContext.getContentResolver().unregisterContentObserver(this.monitor.provisionedObserver);
            this.monitor.provisionedObserver = null;
        }

    }
}
