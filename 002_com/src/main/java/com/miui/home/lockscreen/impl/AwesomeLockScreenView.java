/*
 * Runs the lock screen's screen-element content and filters its touch events before they reach the
 * element root. While the lock screen helper reports the proximity sensor as blocking, touches are
 * swallowed, or an active gesture is turned into ACTION_CANCEL. Otherwise the view tracks whether
 * a gesture is active and sends handler message 100 at its start and 101 at its end. It also turns
 * multi-touch into cancel, and turns cancel or outside touches into up on devices with a
 * navigation bar. Layout publishes the view size into the root's variables, and attaching while
 * the screen is off pauses the view.
 */
package com.miui.home.lockscreen.impl;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.view.IWindowManager;
import android.view.MotionEvent;

import com.miui.home.lockscreen.LockscreenHelper;
import com.xiaomi.common.library.CommonConstants;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementView;
import miui.mihome.app.screenelement.data.VariableRegistry;

public class AwesomeLockScreenView extends ScreenElementView {
    private Handler mHandler;
    private PowerManager powerManager;
    /**
     * True from the first down or move seen while unblocked until the next up or cancel, so each
     * gesture sends message 100 and 101 only once.
     */
    private boolean touchActive;
    /**
     * Set when a touch arrives during a proximity block, so message 100 is sent at most once per
     * blocked period; the first event after the block lifts clears it.
     */
    private boolean blockedByProximity;
    private boolean hasNavigationBar;
    private final ScreenElementRoot mRoot;
    final Context mContext;

    public AwesomeLockScreenView(Context context, ScreenElementRoot root) {
        super(context, root);
        mRoot = root;
        mContext = context;
        touchActive = false;
        blockedByProximity = false;
        initView();
    }

    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        IWindowManager iwm = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        try {
            // If this remote call throws, hasNavigationBar stays false.
            hasNavigationBar = iwm.hasNavigationBar(android.view.Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
            // hasNavigationBar stays false
        }
        mHandler = new TouchBroadcastHandler(this);
    }

    /** Called once the root has loaded: the view starts running (the helper pauses it while no lock screen shows). */
    public void init() {
        onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (LockscreenHelper.getInstance().isProximityBlocked()) {
            // Proximity Sensor is blocking
            if (CommonConstants.IS_DEBUG) {
                Log.d("AwesomeLockScreenView", "MiuiScreenOnProximityLock is Blocked");
            }
            // A gesture was in progress when the block began, so the event is passed on as
            // ACTION_CANCEL (3) and the root still sees the gesture end.
            if (touchActive) {
                touchActive = false;
                motionEvent.setAction(3);
                blockedByProximity = true;
                mHandler.sendEmptyMessage(100);
                return super.onTouchEvent(motionEvent);
            } else {
                // No gesture is active, so the event is consumed by returning true and never
                // reaches super; down (0) or move (1) only records the block.
                switch (motionEvent.getActionMasked()) {
                    case 0:
                    case 2:
                        if (!blockedByProximity) {
                            blockedByProximity = true;
                            mHandler.sendEmptyMessage(100);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        } else {
            blockedByProximity = false;
            switch (motionEvent.getActionMasked()) {
                case 0:
                case 2:
                    if (!touchActive) {
                        touchActive = true;
                        // A gesture first seen as a move, for example after a block lifts
                        // mid-swipe, is rewritten as ACTION_DOWN so super sees a proper start.
                        if (motionEvent.getActionMasked() == 2) {
                            motionEvent.setAction(0);
                        }
                        mHandler.sendEmptyMessage(100);
                    }
                    break;
                case 1:
                case 3:
                    if (touchActive) {
                        touchActive = false;
                        mHandler.sendEmptyMessage(101);
                    }
                    break;
                case 4:
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("AwesomeLockScreenView", "unlock touch outside");
                    }
                    break;
                default:
                    break;
            }

            // This runs after the state update above, so a second pointer still leaves touchActive
            // set while the event itself goes on as cancel.
            if (motionEvent.getPointerCount() > 1) {
                // Multi-touch arrived! Send CANCEL event.
                motionEvent.setAction(3);
                if (CommonConstants.IS_DEBUG) {
                    Log.d("AwesomeLockScreenView", "touch point count > 1, set to ACTION_CANCEL");
                }
            } else if (hasNavigationBar) {
                // Device has a navigation bar
                int action = motionEvent.getActionMasked();
                // Cancel (3) and outside (4) become ACTION_UP (1) here, after touchActive has
                // already been cleared for a cancel.
                if (action == 3 || action == 4) {
                    // Treat cancel and outside touches as ACTION_UP
                    motionEvent.setAction(1);
                }
            }
            return super.onTouchEvent(motionEvent);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        VariableRegistry variables = mRoot.getVariables();
        // Raw values are pixels and the plain ones are divided by the root scale; for example, a
        // width of 1080 with scale 2 gives raw_screen_width 1080 and screen_width 540.
        variables.setNumberByName("raw_screen_width", Double.valueOf(right - left));
        variables.setNumberByName("raw_screen_height", Double.valueOf(bottom - top));
        variables.setNumberByName("screen_width", Double.valueOf((right - left) / mRoot.getScale()));
        variables.setNumberByName("screen_height", Double.valueOf((bottom - top) / mRoot.getScale()));
        // The update is requested after all four variables are set, so the root redraws with the
        // new size.
        mRoot.requestUpdate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (powerManager == null) {
            powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        }
        // A screen that is off when the view is attached pauses the view, which init() otherwise
        // starts through onResume().
        if (!powerManager.isScreenOn()) {
            onPause();
        }
    }
}
