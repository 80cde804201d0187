/*
 * Tracks one animation's progress as a rate from 0 to 1, worked out from the wall clock each time
 * it is asked rather than by callbacks. start records the start time, duration and optional
 * interpolator and moves the state to 1. Callers then poll getRate, which divides the elapsed time
 * by the duration and itself moves the state to 2 once the full duration has passed. start returns
 * false while the state is 1 or 2, so reset must be called before the same tracker can run again.
 */
package com.android.launcher2;

import android.view.animation.Interpolator;

public class AnimationStateTracker {
    /**
     * Length of the run in milliseconds, used as the divisor for the elapsed time.
     */
    private int mDuration;
    private Interpolator mInterpolator;
    private boolean mReversible;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis; the elapsed time is always measured
     * from here.
     */
    private long mStartTime;
    /**
     * 0 is idle, 1 is running forward, 2 is finished forward, and 3 counts the rate back down
     * towards 0.
     */
    private int mState;

    public AnimationStateTracker() {
        this.mState = 0;
        // Only consulted when start is called in state 3.
        this.mReversible = true;
    }

    public boolean start(final int mDuration, final Interpolator mInterpolator) {
        switch (this.mState) {
            case 0: {
                this.mStartTime = System.currentTimeMillis();
                break;
            }
            case 1:
            case 2: {
                return false;
            }
            case 3: {
                if (!this.mReversible) {
                    return false;
                }
                // Resume forward from the point the backward run has reached
                final float rate = this.getRate();
                // If the backward run has already reached 0, the forward run starts from the
                // beginning.
                if (rate <= 0.0f) {
                    this.mStartTime = System.currentTimeMillis();
                    break;
                }
                // Backdating the start keeps the rate continuous. With a duration of 300 and a
                // rate of 0.4, the start is set 120 ms in the past, so the forward run resumes at
                // 0.4.
                this.mStartTime = System.currentTimeMillis() - (int) (mDuration * rate);
                break;
            }
            default: {
                throw new RuntimeException("unknown animate state:" + this.mState);
            }
        }
        this.mDuration = mDuration;
        this.mInterpolator = mInterpolator;
        this.setState(1);
        return true;
    }

    /**
     * Not a pure getter: in states 1 and 3 it can change the state when the run has used up its
     * duration.
     */
    public float getRate() {
        float rate = 1.0f;
        switch (this.mState) {
            case 0: {
                rate = 0.0f;
                break;
            }
            case 1: {
                // With a duration of 200 and 50 ms gone, the elapsed value is 0.25, which is then
                // passed through the interpolator if one is set.
                final float elapsed = (int) (System.currentTimeMillis() - this.mStartTime) / (float) this.mDuration;
                if (elapsed >= 1.0f) {
                    // This leaves rate at 1.0, so the final frame reports exactly 1.
                    this.setState(2);
                    break;
                }
                if (this.mInterpolator != null) {
                    rate = this.mInterpolator.getInterpolation(elapsed);
                }
                else {
                    rate = elapsed;
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                final float elapsed = (int) (System.currentTimeMillis() - this.mStartTime) / (float) this.mDuration;
                // In state 3 the rate is one minus the elapsed fraction. Once that reaches 0 the
                // tracker drops back to idle.
                final float remaining = 1.0f - elapsed;
                if (remaining <= 0.0f) {
                    this.setState(0);
                    rate = 0.0f;
                    break;
                }
                if (this.mInterpolator != null) {
                    rate = 1.0f - this.mInterpolator.getInterpolation(elapsed);
                }
                else {
                    rate = remaining;
                }
                break;
            }
            default: {
                throw new RuntimeException("unknown animate state:" + this.mState);
            }
        }
        return rate;
    }

    public int getState() {
        return this.mState;
    }

    private void setState(final int mState) {
        this.mState = mState;
    }

    public void setReversible(final boolean mReversible) {
        this.mReversible = mReversible;
    }

    /**
     * The interpolator is left in place; the next start replaces it.
     */
    public void reset() {
        this.setState(0);
        this.mDuration = 0;
        this.mStartTime = 0L;
    }
}
