/*
 * Applies the proximity hint's state changes on the looper it is given. It holds the
 * ScreenOnProximityLock's monitor for each message, so it cannot interleave with the lock's
 * synchronized acquire and release. Message 1 adds the hint window while the lock is held. Message
 * 2 fades the hint's tips out over 500 ms and hands the view to HintHideListener. Message 5 makes
 * the tips visible, and codes 3, 4 and any others do nothing.
 */
package com.miui.home.lockscreen.impl;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.miui.home.R;
import com.xiaomi.common.library.CommonConstants;

class ProximityHandler extends Handler {

    final ScreenOnProximityLock proximityLock;

    ProximityHandler(ScreenOnProximityLock proximityLock, Looper looper) {
        super(looper);

        this.proximityLock = proximityLock;
    }

    @Override
    public void handleMessage(Message msg) {
        // This is the same monitor as ScreenOnProximityLock's synchronized methods, so hintView
        // and the flags change consistently with acquire, release and isBlocked.
        synchronized (proximityLock) {
            switch (msg.what) {
            case 1:
                // A show request is ignored once the lock has been released.
                if (proximityLock.isHeld()) {
                    if (CommonConstants.IS_DEBUG)
                        Log.d("AbstractScreenOnProximityLock", "too close screen, show hint...");
                    // A second show request while a hint is up does not add another window.
                    // Nothing is shown while hints are disabled.
                    if (proximityLock.hintView == null && proximityLock.hintEnabled)
                        proximityLock.showHint();
                }
                break;

            case 2:
                if (CommonConstants.IS_DEBUG)
                    Log.d("AbstractScreenOnProximityLock", "far from the screen, hide hint...");
                // hintView is cleared before the animation starts, so isBlocked turns false at
                // once and a later message 1 may add a fresh hint while this one fades.
                if (proximityLock.hintView != null && proximityLock.hintEnabled) {
                    View view = proximityLock.hintView;
                    proximityLock.hintView = null;
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(
                            view.findViewById(R.id.tips_container), View.ALPHA, new float[] {
                                    1.0F, 0.0F
                            });
                    // The alpha of tips_container goes from 1 to 0 over 500 ms. The detached view
                    // is passed to HintHideListener, which receives the animator's events.
                    animator.setDuration(500L);
                    animator.addListener(new HintHideListener(this, view));
                    animator.start();
                }
                break;

            case 3:
            case 4:
            default:
                break;

            case 5:
                // hintVisible guards against repeated touches: only the first message 5 after
                // showHint makes the tips visible.
                if (proximityLock.hintView != null && !proximityLock.hintVisible) {
                    proximityLock.hintVisible = true;
                    proximityLock.hintView.findViewById(R.id.tips_container).setVisibility(
                            View.VISIBLE);
                }
                break;
            }
        }
    }
}
