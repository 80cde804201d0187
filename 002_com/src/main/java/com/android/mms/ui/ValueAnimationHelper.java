/*
 * Starts a float animation by posting the first AnimationStepRunnable, using the current time as
 * the start.
 */
package com.android.mms.ui;

import android.os.Handler;

public class ValueAnimationHelper {
    public static void animate(float from, float to, long duration, SlideshowProgressCallback callback) {
        long startTime = System.currentTimeMillis();
        // new Handler() binds to the calling thread's Looper, so animate must be called on a
        // thread that has one.
        Handler handler = new Handler();
        handler.post(new AnimationStepRunnable(duration, to, from, startTime, callback, handler));
    }
}
