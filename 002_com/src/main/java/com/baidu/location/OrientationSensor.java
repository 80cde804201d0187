/*
 * Tracks the compass heading from the accelerometer and the magnetometer through one shared
 * instance. registerSensors subscribes it to both sensors, and onSensorChanged keeps the latest
 * reading of each. Once both readings exist, it recomputes the heading that getAzimuth returns,
 * and unregisterSensors detaches it. The running flag is only set by callers and is not tied to
 * registration.
 */
package com.baidu.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class OrientationSensor implements SensorEventListener, com.baidu.location.LocationModule {

	private static OrientationSensor sInstance;

	SensorManager sensorManager;
	float[] accelValues;
	float[] magValues;
	float[] rotationMatrix = new float[9];
	private boolean running;
	private static float azimuth;

	public static OrientationSensor getInstance() {
		if(sInstance == null) {
			sInstance = new OrientationSensor();
		}
		return sInstance;
	}

	public synchronized void registerSensors() {
		// The manager is fetched lazily and cleared on unregister, so a later register looks it up
		// again.
		if (sensorManager == null) {
			sensorManager = (SensorManager) com.baidu.location.MmsUploader.getContext()
					.getSystemService(Context.SENSOR_SERVICE);
		}
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
	}

	public synchronized void unregisterSensors() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				accelValues = event.values;
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				magValues = event.values;
				break;
		}
		// No heading is computed until each sensor has reported at least once; when
		// getRotationMatrix returns false, the previous azimuth is kept.
		if (accelValues != null && magValues != null) {
			float[] R = new float[9];
			if (SensorManager.getRotationMatrix(R, null, accelValues,
					magValues)) {
				float[] values = new float[3];
				SensorManager.getOrientation(R, values);
				// For example, a values[0] of -π/2 gives -90 degrees, which is mapped below to
				// 270.
				azimuth = (float) Math.toDegrees(values[0]);
				// Map negative angles into the 0..360 degree range
				azimuth = (float) Math
						.floor(azimuth >= 0 ? azimuth : 360 + azimuth);
			}
		}
	}

}
