/*
 * Reports linear progress from 0 to 1 over a fixed duration to a DragListener, rerunning itself on
 * a Handler at most 5 ms apart. start sends onStart and onUpdate(0); each run sends the current
 * progress, and at the end onUpdate(1) then onStop; abort instead sends the reached progress to
 * onUpdate and onScroll and skips onStop.
 */
package miui.v5.widget;

import android.os.Handler;
import android.os.SystemClock;

class TimedAnimator implements Runnable {

	private final DragListener listener;
	private final Handler mHandler;
	private final long mDuration;
	private long mStartTime;

	TimedAnimator(long duration, DragListener listener) {
		this.mHandler = new Handler();
		this.mDuration = duration;
		// -1 marks the animator idle; isStarted and stop test for a non-negative start time.
		this.mStartTime = -1;
		this.listener = listener;
	}

	public void start() {
		if (!this.isStarted()) {
			this.mStartTime = SystemClock.uptimeMillis();
			listener.onStart();
			this.listener.onUpdate(0f);
			this.mHandler.post(this);
		}
	}

	public boolean isStarted() {
		return this.mStartTime >= 0;
	}

	public void abort() {
		this.stop(true);
	}

	private void stop(boolean callOnScroll) {
		if (this.mStartTime >= 0) {
			final float value = this.getProgress(SystemClock.uptimeMillis());
			this.listener.onUpdate(value);
			if (callOnScroll) {
				this.listener.onScroll(value);
			}
			this.mHandler.removeCallbacks(this);
			this.mStartTime = -1;
		}
	}

	private long computeDelay() {
		final long time = SystemClock.uptimeMillis();
		final float progress = this.getProgress(time);

		this.listener.onUpdate(progress);

		final long remaining = this.mDuration - (time - this.mStartTime);
		if (remaining > 0) {
			// With 12 ms left the next run is 5 ms away, with 3 ms left 3 ms.
			return Math.min(remaining, 5);
		}
		return 0;
	}

	private float getProgress(long time) {
		float progress = 0;
		if (this.mStartTime < 0) {
			progress = 0;
		} else {
			final long elapsed = time - this.mStartTime;
			progress = elapsed < this.mDuration ? elapsed / (float) this.mDuration
					: 1;
		}
		return progress;
	}

	@Override
	public void run() {
		final long delay = this.computeDelay();
		if (delay > 0)
			this.mHandler.postDelayed(this, delay);
		else {
			this.stop(false);
			this.listener.onStop();
		}
	}

}
