/*
 * FrameLayout that hands intercept and touch handling to a TouchDragHelper, while
 * dispatchTouchEvent tracks velocity and rewrites events for its children. When a drag reaches a
 * point where the helper cannot scroll, the children get a cancel and the gesture restarts as a
 * new down, and downTime marks that restart. On the following up, a small movement is projected
 * forward by velocity to decide between a synthetic move and a cancel. An up at the end of an
 * ordinary drag reports the vertical velocity and the scroll range to the fling listener.
 */
package miui.v5.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class VerticalMotionFrameLayout extends FrameLayout {
	private final TouchDragHelper motionHelper = new TouchDragHelper(this);
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMaximumVelocity;
	private int downX;
	private int downY;
	/**
	 * Non-zero only after a restarted gesture; cleared on cancel and on up.
	 */
	private long downTime;
	private LayoutChangeListener flingListener;

	public VerticalMotionFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		final ViewConfiguration cfg = ViewConfiguration.get(context);
		mTouchSlop = cfg.getScaledTouchSlop();
		mMaximumVelocity = cfg.getScaledMaximumFlingVelocity();
	}

	public VerticalMotionFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalMotionFrameLayout(Context context) {
		this(context, null);
	}

	public void setFlingListener(LayoutChangeListener flingListener) {
		this.flingListener = flingListener;
	}

	public void addMotionListener(TouchCallback touchCallback) {
		motionHelper.setCallback(touchCallback);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return motionHelper.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return motionHelper.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_CANCEL:
			// Drops any pending restart state and frees the tracker.
			downTime = 0;
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_DOWN:
			obtainVelocityTracker();
			TouchDragHelper.addMovement(mVelocityTracker, ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionHelper.isDragging() && !motionHelper.canScroll(x, y)) {
				// Cancel the drag for the children and restart the gesture as a new down
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				// The rewritten down is sent to the children at the end of this method, because
				// handled stays false.
				ev.setAction(MotionEvent.ACTION_DOWN);
				downX = x;
				downY = y;
				downTime = SystemClock.uptimeMillis();
			}
			TouchDragHelper.addMovement(mVelocityTracker, ev);
			break;
		case MotionEvent.ACTION_UP:
			if (downTime != 0) {
				// Entered when either axis moved less than the touch slop since the restart.
				if (Math.abs(y - downY) < mTouchSlop
						|| Math.abs(x - downX) < mTouchSlop) {
					if (mVelocityTracker != null) {
						// Estimate where the finger would be from the current velocity
						float estimatePoint = SystemClock.uptimeMillis() - downTime;
						// Elapsed milliseconds become seconds to match velocities in pixels per
						// second.
						estimatePoint /= 1000F;
						mVelocityTracker.computeCurrentVelocity(1000,
								mMaximumVelocity);
						float xV = mVelocityTracker.getXVelocity();
						float yV = mVelocityTracker.getYVelocity();
						// Example: elapsed 200 ms gives 0.2 s. With yV = 500 px/s and y = 300,
						// estimateY = 300 + 100 = 400, clamped to the view height.
						int estimateX = clamp(x + (int) (xV * estimatePoint), 0, getWidth());
						int estimateY = clamp(y + (int) (yV * estimatePoint), 0, getHeight());	
						// A projected point still within slop on both axes cancels the tap.
						// Otherwise a move to the projected point is sent, and the up that follows
						// is dispatched at that same location.
						if (Math.abs(estimateY - downY) < mTouchSlop
								&& Math.abs(estimateX - downX) < mTouchSlop) {
							ev.setAction(MotionEvent.ACTION_CANCEL);
						} else {
							ev.setAction(MotionEvent.ACTION_MOVE);
							ev.setLocation(estimateX, estimateY);
							super.dispatchTouchEvent(ev);
							ev.setAction(MotionEvent.ACTION_UP);
						}
					} else {
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				downTime = 0;
			} else if (flingListener != null && motionHelper.isDragging()) {
				if (mVelocityTracker != null) {
					// The up reaches the children before the fling is reported. Setting handled
					// stops it from being dispatched a second time, and the method then returns
					// true.
					super.dispatchTouchEvent(ev);
					mVelocityTracker.computeCurrentVelocity(1000,
							mMaximumVelocity);
					int initialVelocity = (int) mVelocityTracker.getYVelocity();
					int finalValue = motionHelper.getCallback().getScrollRange();
					flingListener.onLayoutChanged(initialVelocity, finalValue);
					handled = true;
				}
			}
			// The tracker is released on every up.
			recycleVelocityTracker();
			break;
		}
		if (!handled) {
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

	private void obtainVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Both bounds are inclusive.
	 */
	private static int clamp(int x, int min, int max){
		if(x < min){
			x = min;
		}else if(x > max){
			x = max;
		}
		return x;
	}
}
