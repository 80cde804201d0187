/*
 * Turns the touch events of a view group into drag callbacks on a TouchCallback, following one
 * active pointer. A drag starts on a down the callback accepts or on a move past the touch slop,
 * then moves, ups and cancels are forwarded. onInterceptTouchEvent and onTouchEvent share the last
 * position, the drag start point and the dragging flag, so a drag begun while intercepting
 * continues in onTouchEvent. Without a callback both return false.
 */
package miui.v5.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Receives the touch events of a view group and reports drags to a
 * {@link TouchCallback}.
 * 
 * 
 */
public class TouchDragHelper {

	static final String TAG = TouchDragHelper.class.getName();

	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	/**
	 * Pointer being followed, or MotionEvent.INVALID_POINTER_ID (-1) when none.
	 */
	private int mActivePointerId = -1;
	/**
	 * Latest followed position, used for slop checks and as the fallback when up or cancel lacks
	 * the pointer.
	 */
	private int lastY = 0;
	private int lastX = 0;
	/**
	 * Where the drag began or the active pointer last changed; passed to the callback as the start
	 * point.
	 */
	private int lastDragY = 0;
	private int lastDragX = 0;

	private boolean isDragging = false;

	private TouchCallback callback = null;
	private final ViewGroup target;

	public TouchDragHelper(ViewGroup target) {
		this.target = target;
		this.target.setFocusable(true);
		this.target.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		this.target.setWillNotDraw(false);
		final ViewConfiguration configuration = ViewConfiguration
				.get(this.target.getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (callback == null) {
			return false;
		}

		final int action = ev.getAction();

		// While dragging, moves are claimed at once so onTouchEvent handles them instead of the
		// child.
		if ((action == MotionEvent.ACTION_MOVE) && (isDragging)) {
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			final int activePointerId = mActivePointerId;// Remember that
															// you should
															// cache the active
															// pointer here.
			if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				if (pointerIndex < 0) {
					Log.e(TAG, "Invalid pointerId=" + activePointerId
							+ " in onInterceptTouchEvent");
					break;
				}
				final int y = (int) ev.getY(pointerIndex);
				final int x = (int) ev.getX(pointerIndex);

				if (!callback.canDrag(target, x, y, lastX, lastY)) {
					clearVelocityTracker();
					break;
				}
				// lastX/lastY move only once a drag starts, so the slop is measured from the down
				// point, not from the previous move.
				final int dy = Math.abs(y - lastY);
				final int dx = Math.abs(x - lastX);
				// With a slop of 16, moving 20 down and 5 across starts a drag; 20 down and 25
				// across does not.
				if (dy > mTouchSlop && dx < dy) {
					obtainVelocityTracker();
					addMovement(this.mVelocityTracker, ev);
					startDrag(x, y);
					this.lastY = y;
					this.lastX = x;
					final ViewParent p = this.target.getParent();
					if (p != null) {
						p.requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			final int activePointerId = mActivePointerId;
			final int pointerIndex = ev.findPointerIndex(activePointerId);

			final int x;
			final int y;
			if (pointerIndex < 0) {
				x = this.lastX;
				y = this.lastY;
			} else {
				x = (int) ev.getX(pointerIndex);
				y = (int) ev.getY(pointerIndex);
			}

			// Up releases with a null tracker, so the callback gets no velocity; cancel only ends
			// the drag.
			if (action == MotionEvent.ACTION_UP) {
				this.releaseDrag(x, y, false);
			} else {
				this.endDrag(x, y);
			}

			this.mActivePointerId = MotionEvent.INVALID_POINTER_ID;
			recycleVelocityTracker();
			break;
		}
		case MotionEvent.ACTION_DOWN:
			final int y = (int) ev.getY();
			final int x = (int) ev.getX();
			this.lastY = y;
			this.lastX = x;
			this.mActivePointerId = ev.getPointerId(0);
			resetVelocityTracker();
			addMovement(this.mVelocityTracker, ev);
			// An accepted down starts the drag here, and since the method returns isDragging, the
			// gesture is intercepted from this down onwards.
			if (callback.canDragTo(target, x, y)) {
				this.startDrag(x, y);
			} else {
				this.endDrag(this.lastX, this.lastY);
			}
			break;

		case MotionEvent.ACTION_POINTER_UP: {
			this.handlePointerUp(ev);
			final int activePointerId = mActivePointerId;
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			this.lastY = (int) ev.getY(pointerIndex);
			this.lastX = (int) ev.getX(pointerIndex);
			break;
		}
		}

		return isDragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (callback == null) {
			return false;
		}
		// Every event, including the first down, feeds the velocity tracker, created on demand.
		obtainVelocityTracker();
		addMovement(this.mVelocityTracker, ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			final int activePointerIndex = mActivePointerId;
			if (activePointerIndex != MotionEvent.INVALID_POINTER_ID) {
				final int pointerIndex = ev
						.findPointerIndex(activePointerIndex);
				if (pointerIndex < 0) {
					Log.e(TAG, "Invalid pointerId=" + activePointerIndex
							+ " in onInterceptTouchEvent");
					break;
				}
				final int y = (int) ev.getY(pointerIndex);
				final int x = (int) ev.getX(pointerIndex);
				final int dy = this.lastY - y;
				int offY = 0;
				if (!isDragging) {
					if (Math.abs(dy) > mTouchSlop) {
						this.startDrag(x, y);
						// Tracing slop 16: moving up from 500 to 480 sets the drag start to 480
						// and reports y 464 to onDragBegin.
						offY = dy > 0 ? -mTouchSlop : mTouchSlop;
						final ViewParent p = this.target.getParent();
						if (p != null) {
							p.requestDisallowInterceptTouchEvent(true);
						}
					}
				}
				if (isDragging) {
					// A false return clears collected samples, so the fling speed is measured from
					// this move on.
					if (!callback.onDragBegin(target, x, y + offY, this.lastDragX,
							this.lastDragY)) {
						clearVelocityTracker();
					}
					this.lastY = y;
					this.lastX = x;
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// Only an active drag reacts; the tracker passed on up is recycled right after
			// onRelease returns, so the callback must read it before then.
			if (isDragging) {
				final int activePointerId = mActivePointerId;
				final int pointerIndex = ev.findPointerIndex(activePointerId);

				final int x;
				final int y;
				if (pointerIndex < 0) {
					x = this.lastX;
					y = this.lastY;
				} else {
					x = (int) ev.getX(pointerIndex);
					y = (int) ev.getY(pointerIndex);
				}
				if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					this.releaseDrag(x, y, true);
				} else {
					this.endDrag(x, y);
				}
				this.mActivePointerId = MotionEvent.INVALID_POINTER_ID;
				recycleVelocityTracker();
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			final int y = (int) ev.getY();
			final int x = (int) ev.getX();
			this.lastY = y;
			this.lastX = x;
			this.mActivePointerId = ev.getPointerId(0);
			// Unlike the intercept path, a down accepted here also asks the parent not to
			// intercept.
			if (callback.canDragTo(target, x, y)) {
				this.startDrag(x, y);
				final ViewParent p = this.target.getParent();
				if (p != null) {
					p.requestDisallowInterceptTouchEvent(true);
				}
			} else {
				this.endDrag(this.lastX, this.lastY);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			// A new pointer takes over and restarts the drag start point and the velocity samples.
			handlePointerDown(ev);
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			handlePointerUp(ev);
			break;
		}
		}

		return true;
	}

	private void resetVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
	}

	private void obtainVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void clearVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.clear();
		}
	}

	/**
	 * Shifts the event to screen coordinates while recording it, so the measured velocity is not
	 * affected by the view moving, then restores the event for the caller.
	 */
	public static void addMovement(VelocityTracker tracker, MotionEvent ev) {
		float x = ev.getRawX() - ev.getX();
		float y = ev.getRawY() - ev.getY();
		ev.offsetLocation(x, y);
		tracker.addMovement(ev);
		ev.offsetLocation(-x, -y);
	}

	private void handlePointerUp(MotionEvent ev) {
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// Assumes two pointers: lifting index 0 hands over to index 1 and any other index to
			// 0; the new position resets last and drag start points.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			final int y = (int) ev.getY(newPointerIndex);
			final int x = (int) ev.getX(newPointerIndex);
			this.lastDragY = y;
			this.lastDragX = x;
			this.lastY = y;
			this.lastX = x;
			mActivePointerId = ev.getPointerId(newPointerIndex);
		}
	}

	private void handlePointerDown(MotionEvent ev) {
		final int index = ev.getActionIndex();
		final int pointerId = ev.getPointerId(index);
		final int y = (int) ev.getY(index);
		final int x = (int) ev.getX(index);
		this.mActivePointerId = pointerId;
		this.lastDragY = y;
		this.lastDragX = x;
		this.lastY = y;
		this.lastX = x;
		clearVelocityTracker();
	}

	private void startDrag(int x, int y) {
		this.lastDragY = y;
		this.lastDragX = x;
		// The start point is always updated, but onDragStart fires only on entering the dragging
		// state.
		if (!isDragging) {
			isDragging = true;
			if (callback != null) {
				callback.onDragStart(target, x, y);
			}
		}
	}

	private void endDrag(int x, int y) {
		if (isDragging) {
			isDragging = false;
			if (callback != null) {
				callback.onDragEnd(target, x, y);
			}
		}
	}

	/**
	 * Clearing the flag first makes end and release fire at most once per drag.
	 */
	private void releaseDrag(int x, int y, boolean needTracker) {
		if (isDragging) {
			isDragging = false;
			if (callback != null) {
				callback.onRelease(target, x, y, this.lastDragX, this.lastDragY,
						needTracker ? mVelocityTracker : null);
			}
		}
	}

	public void setCallback(TouchCallback callback) {
		this.callback = callback;
	}

	public TouchCallback getCallback() {
		return this.callback;
	}

	/**
	 * Without a callback any point counts as scrollable.
	 */
	public boolean canScroll(int x, int y) {
		if (callback != null) {
			return callback.canDrag(target, x, y, this.lastDragX,
					this.lastDragY);
		} else {
			return true;
		}
	}

	public boolean isDragging() {
		return this.isDragging;
	}

}
