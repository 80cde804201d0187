/*
 * Reveals the proximity hint's tips on touch: each touch on the hint window asks
 * ScreenOnProximityLock to post its show-tips message, and the touch is not consumed.
 */
package com.miui.home.lockscreen.impl;

import android.view.MotionEvent;
import android.view.View;

class HintTouchListener implements View.OnTouchListener {

    final ScreenOnProximityLock proximityLock;

    HintTouchListener(ScreenOnProximityLock proximityLock) {
        this.proximityLock = proximityLock;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This only posts message 5 to the lock's handler. The tips appear later on the handler's
        // looper, and only if the hint view still exists and is not yet visible.
        proximityLock.showHintSoon();
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
        // receives it.
        return false;
    }

}
