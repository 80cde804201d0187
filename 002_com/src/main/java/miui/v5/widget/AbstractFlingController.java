/*
 * Moves a view along its Y axis through a touch gesture. A drag start cancels any running
 * animation and reports state 1, and each accepted drag move places the view at the subclass's
 * drag position. A release either flings toward the subclass's fling position or snaps to its snap
 * position. Each move runs on a 0-to-1 decelerating animator whose updates go through a
 * WeakViewAnimatorListener, and a fling whose updater reports a reversal springs back to the snap
 * position when it ends. The touch callbacks and the animator callbacks share the animator, its
 * updater and the target position, and every position and state change is forwarded to the
 * optional SwipeListener.
 */
package miui.v5.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

public abstract class AbstractFlingController implements Animator.AnimatorListener, TouchCallback {
	static final String TAG = AbstractFlingController.class.getName();

	/**
	 * Optional; when it is null, every drag is accepted.
	 */
	private final ScrollPredicate edgeChecker;
	/**
	 * Upper bound in milliseconds for any move animation, read once from the density-keyed
	 * SwipeConfig.
	 */
	private final int maxDuration;
	/**
	 * The running animator and its update listener are both null when nothing is animating. The
	 * updater is always cleared before a cancel, so onAnimationEnd finds no pending spring back.
	 */
	private ValueAnimator animator;
	private WeakViewAnimatorListener animatorUpdater;
	private SwipeListener listener;
	/**
	 * Snap position computed on release. It is Integer.MAX_VALUE from drag start until then, and
	 * getScrollRange reports it.
	 */
	private int targetPosition;

	protected final int minFlingVelocity;
	protected final int mMaximumVelocity;

	public AbstractFlingController(Context context, ScrollPredicate edgeChecker) {
		this.edgeChecker = edgeChecker;

		ViewConfiguration configuration = ViewConfiguration.get(context);
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		this.maxDuration = SwipeConfig.getInstance(context).getMaxAnchorDuration();
	}

	@Override
	public boolean canDrag(final View view, final int x, final int y, final int dx, final int dy) {
		return (this.edgeChecker != null) ? this.edgeChecker.canDrag(view, x, y, dx, dy) : true;
	}

	@Override
	public boolean canDragTo(final View view, final int x, final int y) {
		return false;
	}

	@Override
	public boolean onDragBegin(final View view, final int oldX, final int oldY, final int newX, final int newY) {
		// A refused drag leaves the view untouched and returns false.
		if (canDrag(view, oldX, oldY, newX, newY)) {
			int position = getDragPosition(view, oldX, oldY, newX, newY);

			dispatchPositionChanged(view, position);
			return true;

		} else
			return false;
	}

	@Override
	public void onDragEnd(final View view, final int x, final int y) {
		// Passing the end point as both the old and the new coordinates with zero velocity asks
		// the subclass for a plain snap position.
		this.animateTo(view, x, y, x, y, 0);
	}

	@Override
	public void onRelease(final View view, final int oldX, final int oldY, final int newX, final int newY, final VelocityTracker velocityTracker) {
		// The subclass supplies one velocity component; only its magnitude decides between fling
		// and snap.
		final int velocity = getVelocity(velocityTracker);

		// Stored before either branch, so getScrollRange reports where the gesture will settle
		// even while a fling is still travelling.
		this.targetPosition = getSnapPosition(view, oldX, oldY, newX, newY, velocity);

		// The comparison is strict, so a speed equal to the minimum fling velocity snaps. A fling
		// starts from the view's current Y with autoReverse set, which allows a spring back to the
		// snap position when it ends.
		if (Math.abs(velocity) > this.minFlingVelocity) {
			final int startPos = (int) view.getY();
			final int endPos = getFlingPosition(view, oldX, oldY, newX, newY, velocity);

			startAnimation(view, startPos, endPos - startPos, velocity, true, true);
		} else {
			// On a slow release the velocity is not passed on, so computeDuration gets 0 and the
			// move takes maxDuration.
			animateTo(view, oldX, oldY, newX, newY, 0);
		}
	}

	@Override
	public int getScrollRange() {
		return this.targetPosition;
	}

	protected abstract int getVelocity(VelocityTracker velocityTracker);

	@Override
	public void onDragStart(final View view, final int x, final int y) {
		// Signals that no snap target exists while the finger is down.
		this.targetPosition = Integer.MAX_VALUE;

		// cancel() notifies onAnimationEnd; with the updater already null, that callback does not
		// spring back, and it reports state 0 just before state 1 below.
		if (this.animator != null) {
			this.animatorUpdater = null;
			this.animator.cancel();
			this.animator = null;
		}

		this.dispatchState(1);
	}

	protected void animateTo(final View view, final int oldX, final int oldY, final int newX, final int newY, final int velocity) {
		// The start is the view's current Y, not oldY, so an interrupted move continues from where
		// the view actually is.
		final int startPos = (int) view.getY();
		final int endPos = getSnapPosition(view, oldX, oldY, newX, newY, velocity);

		this.startAnimation(view, startPos, endPos - startPos, velocity, true, false);
	}

	/**
	 * movePos is the signed distance from startPos. passive chooses an animated move over an
	 * immediate jump, and autoReverse asks for a spring back when the move ends.
	 */
	private void startAnimation(final View view, final int startPos, final int movePos, final int velocity, final boolean passive, final boolean autoReverse) {
		// Only one animation runs at a time; the old one is dropped before the new one is built.
		if (this.animator != null) {
			this.animatorUpdater = null;
			this.animator.cancel();
			this.animator = null;
		}

		// A zero distance creates no animator, so the state logic below either reports idle or
		// springs back at once.
		if (movePos != 0) {
			if (passive) {
				// The animated value is only a fraction from 0 to 1; startPos and movePos go to
				// the updater, not to the animator.
				this.animator = ObjectAnimator.ofFloat(new float[] { 0.0F, 1.0F });
				this.animator.setInterpolator(new DecelerateInterpolator());
				// Example: moving 600 px at 3000 gives 400 ms, unless maxDuration is smaller.
				this.animator.setDuration(this.computeDuration(movePos, velocity));
				this.animator.addListener(this);

				this.animatorUpdater = new WeakViewAnimatorListener(this, view, startPos, movePos, autoReverse);
				this.animator.addUpdateListener(this.animatorUpdater);
				this.animator.start();
			} else {
				this.dispatchPositionChanged(view, startPos + movePos);
			}
		}

		// State 2 is sent while animating and 0 when settled. With no animator and autoReverse
		// set, springBack takes over instead.
		if (this.animator == null && autoReverse)
			this.springBack(view);
		else if (this.animator != null)
			this.dispatchState(2);
		else
			this.dispatchState(0);
	}

	@Override
	public void onAnimationCancel(final Animator animator) {
	}

	/**
	 * Snaps from the view's current X and Y with zero velocity and returns true only when a move
	 * was needed. The new animation is started with autoReverse false.
	 */
	private boolean springBack(final View view) {
		boolean result = false;

		final int startX = (int) view.getX();
		final int startY = (int) view.getY();

		final int endPos = getSnapPosition(view, startX, startY, startX, startY, 0);

		// Equal positions mean the view is already at its snap point, so nothing starts and the
		// result stays false.
		if (endPos != startY) {
			startAnimation(view, startY, endPos - startY, 0, true, false);

			result = true;
		}

		return result;
	}

	@Override
	public void onAnimationEnd(final Animator animator) {
		boolean springStarted = false;

		// A spring back happens only when the updater reports a reversal and its view is still
		// reachable.
		if (this.animatorUpdater != null && this.animatorUpdater.isReversed()) {
			final View view = this.animatorUpdater.getView();
			if (view != null)
				springStarted = this.springBack(view);
		}

		// A started spring back has already replaced the animator and updater, so they must not be
		// cleared here.
		if (!springStarted) {
			this.dispatchState(0);

			this.animator = null;
			this.animatorUpdater = null;
		}
	}

	@Override
	public void onAnimationRepeat(final Animator animator) {
	}

	@Override
	public void onAnimationStart(final Animator animator) {
	}

	/**
	 * Velocity is counted in whole thousands, rounded up, and the duration is twice the distance
	 * divided by that count, capped at maxDuration. Example: distance -600 and velocity 2500 give
	 * 600 and 3, so 600 * 2 / 3 = 400. A velocity of 0 yields maxDuration.
	 */
	protected int computeDuration(final int distance, final int velocity) {
		final int distance_atomic = Math.abs(distance);
		final int velocity_absolute = Math.abs(velocity);
		final int velocity_atomic = ((velocity_absolute + 1000) - 1) / 1000;

		return (velocity_atomic > 0) ? Math.min(this.maxDuration, distance_atomic * 2 / velocity_atomic) : this.maxDuration;
	}

	/**
	 * The returned positions share the axis of view.getY(), since callers subtract that value from
	 * them.
	 */
	protected abstract int getSnapPosition(View view, int oldX, int oldY, int newX, int newY, int velocity);

	protected abstract int getFlingPosition(View view, int oldX, int oldY, int newX, int newY, int velocity);

	protected abstract int getDragPosition(View view, int oldX, int oldY, int newX, int newY);

	protected abstract void setPosition(View view, float value);

	/**
	 * This class sends only 0, 1 and 2: 1 on drag start, 2 when an animation starts, and 0 when
	 * movement stops.
	 */
	protected void dispatchState(final int state) {
		if (this.listener != null)
			this.listener.onStateChanged(state);
	}

	/**
	 * The view is moved before the listener is called, so listeners see the updated position.
	 */
	protected void dispatchPositionChanged(final View view, final float position) {
		this.setPosition(view, position);

		if (this.listener != null)
			this.listener.onPositionChanged(view, position);
	}

	public void setListener(final SwipeListener listener) {
		this.listener = listener;
	}
}
