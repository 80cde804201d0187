/*
 * Watches the device_provisioned secure setting for a StatusMonitor. On each change it copies the
 * setting into the monitor's flag. Once the device is provisioned, it unregisters the monitor's
 * observer and clears that reference.
 */
package com.miui.home.lockscreen;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class ProvisionObserver extends ContentObserver {

    final StatusMonitor owner;

    ProvisionObserver(StatusMonitor item, Handler handler) {
        super(handler);
        this.owner = item;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A missing setting reads as 0, which means not provisioned.
        this.owner.deviceProvisioned = Settings.Secure.getInt(this.owner.mContext.getContentResolver(), "device_provisioned", 0) != 0;
        if (this.owner.deviceProvisioned && this.owner.mContentObserver != null) {
            this.owner.mContext.getContentResolver().unregisterContentObserver(this.owner.mContentObserver);
            this.owner.mContentObserver = null;
        }
    }
}
