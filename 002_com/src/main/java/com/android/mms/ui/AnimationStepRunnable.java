/*
 * Runs a linear float animation over a fixed duration by reposting itself on a Handler. Each run
 * works out progress from the wall clock and reports it to the callback. Once the target is
 * reached or passed, it reports the exact end value and then completion.
 * ValueAnimationHelper.animate starts the first step.
 */
package com.android.mms.ui;

import android.os.Handler;

final class AnimationStepRunnable implements Runnable {
    final float from;
    final float to;

    final Handler handler;

    final SlideshowProgressCallback listener;
    final long duration;
    final long startTime;

    /**
     * The constructor takes the target before the start value; ValueAnimationHelper passes them in
     * that order.
     */
    AnimationStepRunnable(long duration, float to, float from, long currentTime,
                          SlideshowProgressCallback listener, Handler handler) {
        this.duration = duration;
        this.to = to;
        this.from = from;
        this.startTime = currentTime;
        this.listener = listener;
        this.handler = handler;

    }

    @Override
    public void run() {
        float currentProgress;
        long currentTime = System.currentTimeMillis();

        // A zero duration jumps straight to the target and avoids dividing by zero.
        if (duration == 0) {
            currentProgress = this.to;
        } else {
            // Progress is interpolated by elapsed time: from 0 to 1 over 200 ms, with 50 ms
            // elapsed, gives 0.25.
            currentProgress = from + (to - from) * (currentTime - startTime) / duration;
        }

        // The completion test depends on direction, so the value is clamped to the target whether
        // it rises or falls.
        if (from <= to && currentProgress >= to || from > to && currentProgress <= to) {
            // animation step is complete
            currentProgress = this.to;
            this.listener.setProgress(currentProgress);
            this.listener.onComplete();
        } else {
            this.listener.setProgress(currentProgress);
            // The step is reposted with no delay, so updates run as often as the looper allows
            // until done.
            this.handler.post(this);
        }
    }
}
