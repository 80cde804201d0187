/*
 * Tracks a two-way animation as a progress rate from 0 to 1, derived from wall-clock time since a
 * stored start. go() runs the rate up toward 1 and back() runs it down toward 0. getRate() both
 * computes the value and moves the state to an end state once the duration has elapsed, so callers
 * must keep polling it for the state to settle. Reversing mid-run shifts the start time so the
 * rate continues from its current value instead of jumping.
 */
package com.android.launcher2;

import android.view.animation.Interpolator;

public class AnimateTimer {
	public static final int STATE_INIT_OR_BACK_END = 0;
	public static final int STATE_GOING = 1;
	public static final int STATE_GO_END = 2;
	public static final int STATE_BACKING = 3;

	private int mState = STATE_INIT_OR_BACK_END;
	private int mDuration;
	private long mStartTime;
	private Interpolator mInterpolator;
	
	private boolean mCanChangeWhenRunning = true;
	

	public boolean go(int duration, Interpolator inter) {
		switch(mState) {
		case STATE_INIT_OR_BACK_END:
			mStartTime = System.currentTimeMillis();
			break;
		case STATE_BACKING:
			if(mCanChangeWhenRunning) {
				float rate = getRate();
				if(rate > 0) {
					// The start is backdated so the forward rate resumes where backing stopped; at
					// rate 0.4 with duration 1000, the start becomes 400 ms ago.
					mStartTime = System.currentTimeMillis() -  (int)(rate * duration);
				} else {
					mStartTime = System.currentTimeMillis();
				}
			} else {
				return false;
			}
			break;
		case STATE_GOING:
		case STATE_GO_END:
			return false;
		default:
			throw new RuntimeException("unknown animate state:" + mState);
		}
		
		mDuration = duration;
		mInterpolator = inter;
		setState(STATE_GOING);
		
		return true;
	}

	public boolean back(int duration, Interpolator inter) {
		switch(mState) {
		case STATE_GOING:
			if(mCanChangeWhenRunning) {
				// Going at 0.3 gives 0.7 elapsed, so the start becomes 700 ms ago with duration
				// 1000, and the backing rate begins at 1 - 0.7 = 0.3.
				float rate = 1 - getRate();
				if(rate < 1) {
					mStartTime = System.currentTimeMillis() - (int)(rate * duration);
				} else {
					mStartTime = System.currentTimeMillis();
				}
			} else {
				return false;
			}
			break;
		case STATE_GO_END:
			mStartTime = System.currentTimeMillis();
			break;
		case STATE_INIT_OR_BACK_END:
		case STATE_BACKING:
			return false;
		default:
			throw new RuntimeException("unknown animate state:" + mState);
		}
		
		mDuration = duration;
		mInterpolator = inter;
		setState(STATE_BACKING);
		
		return true;
	}

	public float getRate() {
		switch(mState) {
		case STATE_GOING:
			int nowTime = (int) (System.currentTimeMillis() - mStartTime);
			float rate = (float)nowTime / mDuration;
			if(rate >= 1) {
				rate = 1;
				// Reading the rate is what ends a forward run, so getState() reports GOING until
				// getRate() is called after the duration.
				setState(STATE_GO_END);
			} else {
				if(mInterpolator != null) {
					rate = mInterpolator.getInterpolation(rate);
				}
			}
			return rate;
		case STATE_BACKING:
			nowTime = (int) (System.currentTimeMillis() - mStartTime);
			rate = (float)nowTime / mDuration;
			rate = 1 - rate;
			if(rate <= 0) {
				rate = 0;
				setState(STATE_INIT_OR_BACK_END);
			} else {
				if(mInterpolator != null) {
					// The interpolator is applied to the mirrored fraction, so backing retraces
					// the forward curve in reverse.
					rate = 1 - mInterpolator.getInterpolation(1 - rate);
				}
			}
			return rate;
		case STATE_GO_END:
			return 1;
		case STATE_INIT_OR_BACK_END:
			return 0;
		default:
			throw new RuntimeException("unknown animate state:" + mState);
		}
	}

	public int getState() {
		return mState;
	}

	private void setState(int state) {
		mState = state;
	}
	
	/**
	 * When false, go() and back() return false instead of reversing a run in progress.
	 */
	public void setActionWhenRunning(boolean can) {
		mCanChangeWhenRunning = can;
	}
	
	public void reset() {
		setState(STATE_INIT_OR_BACK_END);
		mDuration = 0;
		mStartTime = 0;
	}
}
