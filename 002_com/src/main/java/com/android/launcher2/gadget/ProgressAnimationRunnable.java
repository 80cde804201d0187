/*
 * When run, animates the handler's progress view to zero and passes a listener wrapping this
 * runnable for the animation's end.
 */
package com.android.launcher2.gadget;

class ProgressAnimationRunnable implements Runnable {
    final ActionHandler host;

    ProgressAnimationRunnable(ActionHandler animationHandler) {
        host = animationHandler;
    }

    public void run() {
        host.progressView.setProgressByAnimator(0, new AnimationEndListener(this));
    }
}
