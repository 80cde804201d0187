package com.miui.home.lockscreen.impl;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Reads the proximity sensor while the lock is held: something close to the screen (a distance
 * below the sensor's range) asks for the hint (message 1), nothing close hides it (message 2).
 */
class ProximitySensorListener implements SensorEventListener {
    final ScreenOnProximityLock proximityLock;

    ProximitySensorListener(ScreenOnProximityLock proximityLock) {
        this.proximityLock = proximityLock;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        boolean close = distance < event.sensor.getMaximumRange();
        this.proximityLock.mHandler.sendEmptyMessage(close ? 1 : 2);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
