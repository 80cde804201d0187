package com.android.mms.ui;

/**
 * Callback invoked per frame.
 */
public interface LinearAnimator$FrameHandler {
    /**
     * Receives each interpolated value. The last value is exactly the end value.
     */
    public void onFrame(float curValue);
    /**
     * Called once, right after the final frame.
     */
    public void onEnd();
}
