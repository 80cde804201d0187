/*
 * Turns accelerometer X readings into single-step changes of a workspace screen index. open starts
 * a ListenerStarter thread only when closed. startListening registers for sensor events and seeds
 * the index from the workspace's current screen. Each event compares X with a baseline taken from
 * the first reading, steps the index when the offset passes R after enough dwell time, and reports
 * each step to the OnIndexChangedListener. close stops at once only when opened.
 */
package com.android.launcher2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ScreenSwitcherMonitor implements SensorEventListener {
    /**
     * Offset from the baseline X reading that counts as a tilt.
     */
    private static final float R = 3.0f;
    private OnIndexChangedListener listener;
    private Launcher launcher;
    private int currentScreen;
    /**
     * Milliseconds accumulated from event timestamps since the last step; a step needs more than
     * 600.
     */
    private long dwellTime = 0;
    private long mLastTime = 0;
    private boolean screenChanged = false;
    private String TAG = "ScreenSwitcher";
    MonitorState state = MonitorState.STATE_CLOSED;
    /**
     * Set by close while not opened; open clears it again.
     */
    boolean pendingClose = false;
    private float baseSensorX = 0.0f;
    
    public ScreenSwitcherMonitor(Launcher launcher) {
        this.launcher = launcher;
    }
    
    public void open(OnIndexChangedListener listener) {
        pendingClose = false;
        if(state == MonitorState.STATE_CLOSED){
            new Thread(new ListenerStarter(this, listener)).start();
        }
    }
    
    public void close() {
        pendingClose = true;
        // In any other state only pendingClose records the request.
        if(state == MonitorState.STATE_OPENED){
            stopListening();
            pendingClose = false;
            state = MonitorState.STATE_CLOSED;
        }
    }

    final void startListening(OnIndexChangedListener listener) {
        SensorManager sensorManager = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE); 
        if (sensorManager != null) { 
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI); 
            this.listener = listener;
        }
        // Index starts at the visible screen, and all timing and baseline fields are reset so no
        // earlier session leaks in.
        currentScreen = launcher.getWorkspace().getCurrentScreenIndex();
        dwellTime = 0;
        mLastTime = 0;
        screenChanged = false;
        baseSensorX = 0;
    }
    
    final void stopListening() { 
        SensorManager sensorManager = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE); 
        if (sensorManager != null) { 
            sensorManager.unregisterListener(this);
            listener = null;
        }
        // -1 marks that no screen is tracked while stopped.
        currentScreen = -1;
        dwellTime = 0;
        mLastTime = 0;
        screenChanged = false;
        baseSensorX = 0;
    } 
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) { 
    	
    } 

	public void onSensorChanged(SensorEvent event) {
	    // Both start and stop reset the baseline to 0, so the next reading becomes it.
	    if (baseSensorX == 0) {
	        baseSensorX = event.values[SensorManager.DATA_X];
	    }
	    updateScreen(event.values[SensorManager.DATA_X] - baseSensorX);
	    // Notifies only on events where updateScreen actually moved the index.
	    if (listener != null && screenChanged) { 
	    	listener.onIndexChanged(currentScreen);
	    }
	}
	
	private void updateScreen(float sensitivity) {
	    screenChanged = false;
        long cur = System.currentTimeMillis();
        int count = launcher.getWorkspace().getScreenCount();
        // The check uses dwell before this event's interval is added. At 200 ms between events,
        // dwell is 0, 0, 200, 400, 600, 800, so the sixth event is the first that can step.
        if (Math.abs(sensitivity) > R && dwellTime > 600) {
            if (sensitivity > R){
                // At either end no step happens and dwell is not reset.
                if(currentScreen < count - 1) {
                	currentScreen++;
                	screenChanged = true;
                	dwellTime = 0;
                }
            } else{
            	if (currentScreen > 0) {
                	currentScreen--;
                	screenChanged = true;
                	dwellTime  = 0;
            	}
            }
        }
        if (mLastTime > 0) {
            // Adds the interval since the previous event; the first event after a reset only
            // records its time.
            dwellTime = cur - mLastTime + dwellTime;
        }
        mLastTime = cur;
	}
}
