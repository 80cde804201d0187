/*
 * Detects a shake from the first value of sensor events and then calls the registered
 * OnFinishListener. register attaches this listener to the default sensor of type 1 and stores the
 * callback; unregister detaches it and drops the callback. shakeCount -1 means no reference value
 * yet, and lastShakeTime -1 means no swing has been timed.
 */
package com.android.launcher2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeSensorListener implements SensorEventListener {
    private OnFinishListener callback = null;
    private long lastShakeTime = new Long(-1).longValue();
    private float lastValue = 0.0f;
    private int shakeCount = -1;

    public void register(Context context, OnFinishListener callback) {
        SensorManager sm = (SensorManager) context.getSystemService("sensor");
        if (sm != null) {
            sm.registerListener(this, sm.getDefaultSensor(1), 2);
            this.callback = callback;
        }
    }

    public void unregister(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService("sensor");
        if (sm != null) {
            sm.unregisterListener(this);
            this.callback = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Fires the callback after three strong swings spaced 300-600 ms apart.
    @Override
    public void onSensorChanged(SensorEvent event) {
        float value = event.values[0];
        // The first event after a reset only records a reference value and counts nothing.
        if (this.shakeCount == -1) {
            this.shakeCount = 0;
            this.lastValue = value;
            return;
        }
        long now = System.currentTimeMillis();
        long duration = now - this.lastShakeTime;
        // A swing is a change of more than 5 from the previous value. Example: swings at T, T+400
        // and T+800 take the count to 1, 2 and 3, fire the callback and reset.
        if (Math.abs(value - this.lastValue) > ((float) 5)) {
            if (this.lastShakeTime == new Long(-1).longValue()) {
                this.shakeCount++;
                this.lastShakeTime = now;
            } else if (duration > 300 && duration < 600) {
                this.shakeCount++;
                this.lastShakeTime = now;
                if (this.shakeCount == 3) {
                    assert this.callback != null;
                    this.callback.onFinished();
                    this.shakeCount = -1;
                    this.lastShakeTime = new Long(-1).longValue();
                }
            } else if (duration > 900) {
                this.shakeCount = -1;
                this.lastShakeTime = new Long(-1).longValue();
            }
        } else if (duration > 600) {
            this.shakeCount = -1;
            this.lastShakeTime = new Long(-1).longValue();
        }
        this.lastValue = value;
    }
}
