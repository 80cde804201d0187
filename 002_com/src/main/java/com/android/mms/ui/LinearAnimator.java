/*
 * Animates a float from a start value to an end value over a duration, reporting a value to the
 * frame handler on every pass of the message loop, interpolated by elapsed wall-clock time. The
 * runnable reposts itself through a Handler bound to the calling thread's Looper until the end is
 * reached. It then delivers one last frame at exactly endValue and calls onEnd.
 */
package com.android.mms.ui;

import android.os.Handler;

/**
 * Drive a value animation by frames within linear time segment.
 */
public class LinearAnimator {
    public static void start(final float startValue, final float endValue, final long duration,
            final LinearAnimator$FrameHandler frameHandler) {
        final long startTime = System.currentTimeMillis();
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                // Example: going from 0 to 100 over 200 ms, 50 ms elapsed gives 0 + 100 * 50 / 200
                // = 25. A zero duration jumps straight to endValue instead of dividing by zero.
                float curValue = duration == 0 ? endValue :
                        (startValue + (endValue - startValue) * (curTime - startTime) / duration);

                // Overshoot is checked in the direction of travel, so rising and falling
                // animations both stop once they pass endValue, and the last reported value is
                // clamped to it.
                if ((startValue <= endValue && curValue >= endValue) ||
                    (startValue > endValue && curValue <= endValue)) {
                    frameHandler.onFrame(endValue);
                    frameHandler.onEnd();
                } else {
                    frameHandler.onFrame(curValue);
                    handler.post(this);
                }
            }
        });
    }
}
