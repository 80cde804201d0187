/*
 * Keeps a proximity sensor listener registered while held, and shows a full-screen hint window
 * when its handler asks for one. acquire registers ProximitySensorListener. release unregisters
 * it, drops pending handler messages and posts message 2 to fade out any hint. ProximityHandler,
 * bound to the main looper, calls showHint and updates hintView and the hint flags while
 * synchronized on this object, the same monitor these synchronized methods use. Touches on the
 * hint reach showHintSoon through HintTouchListener.
 */
package com.miui.home.lockscreen.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import com.miui.home.R;
import com.xiaomi.common.library.CommonConstants;

import ming.util.VersionManager;

public class ScreenOnProximityLock {

    /**
     * Guarded by this object's monitor and written only by acquire and release.
     */
    private boolean mHeld;

    /**
     * Set true on each acquire that starts a hold; this class never clears it.
     */
    boolean armed;

    ViewManager windowManager;

    protected View hintView;

    /**
     * Cleared by every release call, whether or not the lock was held.
     */
    boolean hintPending;
    /**
     * Written without synchronization by setHintEnabled. While it is false, the handler neither
     * shows nor fades the hint.
     */
    boolean hintEnabled;
    /**
     * False right after showHint; message 5 sets it true once the tips are shown.
     */
    boolean hintVisible;

    private ProximitySensorListener sensorListener = new ProximitySensorListener(this);

    Sensor proximitySensor;

    /**
     * Emptied by release, so no entries carry over into the next acquire.
     */
    private SparseArray<Boolean> messageStates = new SparseArray<Boolean>();

    Handler mHandler;

    /**
     * Static, so all instances share one value, and each construction overwrites it with the
     * resource's value.
     */
    static int threshold;

    private Context mContext;

    private SensorManager mSensorManager;

    public ScreenOnProximityLock(Context context, ViewManager windowManager) {
        mContext = context;
        threshold = mContext.getResources().getInteger(
                R.integer.config_proximity_sensor_threshold);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.windowManager = windowManager;
        // Bound to the main looper, so hint window changes run on the main thread whichever thread
        // calls acquire or release.
        mHandler = new ProximityHandler(this, mContext.getMainLooper());
    }

    final void showHint() {
        // The Holo theme wrapper supplies the styling for the inflated guide layout. There is no
        // parent, because the view becomes its own window.
        hintView = View.inflate(
                new ContextThemeWrapper(mContext, android.R.style.Theme_Holo),
                R.layout.screen_on_proximity_sensor_guide, null);
        hintView.setOnTouchListener(new HintTouchListener(this));
        // Creates a full-screen TYPE_PHONE window laid out over the whole screen with
        // FLAG_LAYOUT_IN_SCREEN, using a translucent pixel format.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_DITHER
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        if (VersionManager.isLaterThanJellybeanMR2()) {
            // hidden input feature flag, only available from JB MR2 on
            windowParams.inputFeatures |= 4;
        }

        windowParams.gravity = Gravity.CENTER;
        windowParams.setTitle("ScreenOnProximitySensorGuide");
        windowManager.addView(hintView, windowParams);
        // Reset here so that the next message 5 reveals the tips of this new window.
        hintVisible = false;
    }

    public synchronized boolean isHeld() {
        return mHeld;
    }

    /** True while held and the hint window stands over the screen (something is near). */
    public synchronized boolean isBlocked() {
        return mHeld && hintView != null;
    }

    /**
     * Example: calling acquire twice registers the listener once; the second call only logs.
     */
    public synchronized void acquire() {
        if (CommonConstants.IS_DEBUG) {
            Log.d("AbstractScreenOnProximityLock", "try to aquire");
        }
        if (!mHeld) {
            if (CommonConstants.IS_DEBUG) {
                Log.d("AbstractScreenOnProximityLock", "aquire");
            }
            mHeld = true;
            armed = true;
            mSensorManager.registerListener(sensorListener, proximitySensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Returns true only when this call ended a hold. A call while not held still clears
     * hintPending and returns false.
     */
    public synchronized boolean release() {
        if (CommonConstants.IS_DEBUG) {
            Log.d("AbstractScreenOnProximityLock", "try to release");
        }
        hintPending = false;
        boolean released = false;
        if (mHeld) {
            if (CommonConstants.IS_DEBUG) {
                Log.d("AbstractScreenOnProximityLock", "release");
            }
            mHeld = false;
            released = true;
            messageStates.clear();
            mSensorManager.unregisterListener(sensorListener);
            // Dropping queued messages 1, 3 and 4 keeps a show request queued before release from
            // running after it.
            mHandler.removeMessages(1);
            mHandler.removeMessages(4);
            mHandler.removeMessages(3);
            // Message 2 runs later on the main looper and fades out any hint still shown.
            mHandler.sendEmptyMessage(2);
        }
        return released;
    }

    /**
     * Unsynchronized: it only posts message 5, which the handler applies under this object's
     * monitor.
     */
    public void showHintSoon() {
        mHandler.sendEmptyMessage(5);
    }

    public void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
    }
}
