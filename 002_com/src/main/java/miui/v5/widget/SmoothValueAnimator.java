package miui.v5.widget;

/**
 * Animates a value from its start value to a target over a fixed duration.
 * When a new target is set while the animation runs, the running animation is
 * aborted and the value reached so far becomes the new start value.<br>
 * <code>onStop</code> is only passed on once the target is 0 or 1.
 * 
 * 
 */
class SmoothValueAnimator implements DragListener {
	private final DragListener listener;
	private float startValue;
	private float targetValue;
	/**
	 * Far from any real value, so the first update always passes the 0.001 filter.
	 */
	private float lastValue = Float.MAX_VALUE;
	private final TimedAnimator animator;
	private boolean mStarted = false;

	public SmoothValueAnimator(long duration, DragListener listener) {
		this.listener = listener;
		this.animator = new TimedAnimator(duration, this);
	}

	public void setTarget(float value) {
		// abort reports the reached progress through onScroll, which makes it the new start. Going
		// 0 to 1 and aborted at 0.4, setTarget(0) then runs from 0.4 to 0.
		if (animator.isStarted()) {
			this.animator.abort();
		}
		this.targetValue = value;
		this.animator.start();
	}

	public void cancel() {
		// Resetting first makes the abort report 0 and keeps startValue at 0. onStop is not
		// called.
		reset();
		this.animator.abort();
	}

	private void reset() {
		this.startValue = 0;
		this.targetValue = 0;
		this.lastValue = Float.MAX_VALUE;
		this.mStarted = false;
	}

	@Override
	public void onUpdate(float progress) {
		boolean force = false;
		final float value;
		// At the end, a target of 0 or 1 is sent exactly, even if it is within 0.001 of the last
		// value.
		if (progress == 1
				&& (targetValue == 1 || targetValue == 0)) {
			force = true;
			value = targetValue;
		} else {
			value = startValue + progress * (targetValue - startValue);
		}
		// Changes of 0.001 or less are dropped.
		if (force || Math.abs(value - lastValue) > 0.001f) {
			this.listener.onUpdate(value);
			lastValue = value;
		}
	}

	@Override
	public void onScroll(float progress) {
		this.startValue = this.startValue + progress
				* (this.targetValue - this.startValue);
	}

	@Override
	public void onStop() {
		/*
		 * only trigger onStop if the target value is one of the end values 0
		 * or 1.
		 */
		if (targetValue == 0 || targetValue == 1) {
			this.listener.onStop();
			this.reset();
		} else {
			// An intermediate target becomes the start for the next setTarget.
			this.startValue = this.targetValue;
		}
	}

	@Override
	public void onStart() {
		// onStart is passed on once per run, and only when starting from 0. The reset after onStop
		// allows it again.
		if(!mStarted && startValue == 0){
			mStarted = true;
			this.listener.onStart();
		}
	}


}
