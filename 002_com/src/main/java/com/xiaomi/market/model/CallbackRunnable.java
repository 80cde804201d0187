/*
 * Holds a reporter, a package name and a value so that one reportInfo call against the user-device
 * URL can run later on whichever thread executes this Runnable.
 */
package com.xiaomi.market.model;

import com.xiaomi.market.device.ApiUrls;

class CallbackRunnable implements Runnable {
    final ClientInfoReporter mCallback;
    final String mPackageName;
    final String mValue;

    CallbackRunnable(ClientInfoReporter callback, String packageName, String value) {
        this.mCallback = callback;
        this.mPackageName = packageName;
        this.mValue = value;
    }

    @Override
    public void run() {
        this.mCallback.reportInfo(ApiUrls.userDeviceUrl, this.mPackageName, this.mValue);
    }
}
