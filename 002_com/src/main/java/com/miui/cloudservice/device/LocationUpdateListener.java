/*
 * Reports one location update for the find-device service and then stops listening. The setters
 * must be called before an update arrives, because onLocationChanged reads their values. When
 * online, the location goes to FindDeviceRequests.reportLocation. When offline, it goes by SMS to
 * reportTarget, which is then cleared so a later update sends no second SMS.
 */
package com.miui.cloudservice.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;

class LocationUpdateListener implements LocationListener {
    final FindDeviceService service;
    private String deviceInfo;
    private String imei;
    private String findDeviceToken;
    private String reportTarget;
    private String mUserId;

    LocationUpdateListener(FindDeviceService findDeviceService) {
        this.service = findDeviceService;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setToken(String findDeviceToken) {
        this.findDeviceToken = findDeviceToken;
    }

    public void setReportTarget(String reportTarget) {
        this.reportTarget = reportTarget;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing itself first makes the listener handle a single update.
        this.service.removeLocationListener(this);
        if (this.service.isNetworkConnected()) {
            FindDeviceRequests.reportLocation(this.service, this.imei, this.deviceInfo, location.getLatitude(), location.getLongitude());
        } else if (!TextUtils.isEmpty(this.reportTarget)) {
            DeviceSmsSender.sendMfgSms(this.service, this.mUserId, this.imei, this.deviceInfo, location.getLatitude(), location.getLongitude(), this.findDeviceToken, this.reportTarget);
            this.reportTarget = null;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // A disabled provider ends the wait without any report.
        this.service.removeLocationListener(this);
    }
}
