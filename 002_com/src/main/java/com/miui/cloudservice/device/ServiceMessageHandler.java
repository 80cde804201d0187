/*
 * Unregisters the service's gpsListener for any message it receives. The message content is
 * ignored, so a delayed message can end location updates.
 */
package com.miui.cloudservice.device;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {
    final FindDeviceService service;

    ServiceMessageHandler(FindDeviceService findDeviceService) {
        super();
        this.service = findDeviceService;
    }

    @Override
    public void handleMessage(Message msg) {
        this.service.removeLocationListener(this.service.gpsListener);
    }
}
