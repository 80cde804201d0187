/*
 * Supplies the position rules of a fling controller for a view's vertical translation: drags
 * follow the pointer clamped to minYBounce..maxYBounce, flings add a logarithmic distance, and a
 * release snaps to minY or maxY. onDragStart records the starting translation that getSnapPosition
 * and computeBounceDelta compare against, so each gesture relies on it running first.
 */
package miui.v5.widget;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;

public class BounceScroller extends AbstractFlingController{
	private final int minY;
	private final int minYBounce;
	private final int maxY;
	private final int maxYBounce;
	private final int edgeMargin;
	private final int velocityThreshold;

	private int startY = 0;

	private static final float LOG_DECAY = (float) Math.log(1.5);

	public BounceScroller(Context context, ScrollPredicate predicate, int minY,
			int maxY, int minYBounce, int maxYBounce) {
		super(context, predicate);
		// The bounce range must enclose the snap range: -50, 0, 300, 350 passes, while minY equal
		// to maxY throws.
		if (!(minYBounce <= minY && minY < maxY && maxY <= maxYBounce)){
			throw new IllegalArgumentException("minYBounce <= minY < maxY <= maxYBounce is necessary!"+
					String.format("%d %d %d %d", minYBounce,minY,maxY,maxYBounce));
		}
		this.minY = minY;
		this.minYBounce = minYBounce;
		this.maxY = maxY;
		this.maxYBounce = maxYBounce;
		final SwipeConfig config = SwipeConfig.getInstance(context);
		this.edgeMargin = config.getTranslateSlop();
		this.velocityThreshold = config.getMinAnchorVelocity();
	}

	@Override
	public void onDragStart(View target, int x, int y) {
		super.onDragStart(target, x, y);
		this.startY = (int) target.getTranslationY();
	}

	@Override
	protected int getSnapPosition(View target, int x, int y, int lastX,
			int lastY, int velocity) {
		final int currentY = (int) target.getTranslationY();
		int result = Integer.MAX_VALUE;
		if (Math.abs(velocity) < velocityThreshold) {
			// Slow releases follow the drag direction once the view is more than edgeMargin from
			// the far end: with minY 0, maxY 300 and margin 20, moving up from 300 to 250 snaps to
			// 0, while stopping at 290 falls through to the rule below.
			if (currentY < this.startY && currentY < this.maxY - this.edgeMargin) {

				result = this.minY;

			} else if (currentY > this.startY
					&& currentY > this.minY + this.edgeMargin) {

				result = this.maxY;

			}
		}
		// Otherwise the projected end picks the nearer of minY and maxY, ties going to maxY.
		if (result == Integer.MAX_VALUE) {
			final int delta = computeBounceDelta(velocity, startY, currentY);
			final int endY = currentY + delta;
			final int minYSpan = this.minY - endY;
			final int maxYSpan = this.maxY - endY;
			if (Math.abs(minYSpan) < Math.abs(maxYSpan)) {

				result = this.minY;

			} else {

				result = this.maxY;

			}
		}
		return result;
	}

	@Override
	protected int getDragPosition(View target, int x, int y, int lastX,
			int lastY) {
		final int newY = (int) (target.getTranslationY() + y - lastY);
		int result = newY;
		if (newY < minYBounce) {
			result = minYBounce;
		} else if (newY > maxYBounce) {
			result = maxYBounce;
		}
		return result;
	}

	@Override
	protected void setPosition(View target, float position) {
		target.setTranslationY(position);
	}

	@Override
	protected int getVelocity(VelocityTracker t) {
		int velocity = 0;
		if (t != null) {
			t.computeCurrentVelocity(1000, this.mMaximumVelocity);
			velocity = (int) t.getYVelocity();
		}
		return velocity;
	}

	@Override
	protected int getFlingPosition(View target, int x, int y, int lastX,
			int lastY, int velocity) {
		final int currentY = (int) target.getTranslationY();
		final int delta = computeBounceDelta(velocity, startY, currentY);
		final int newY = currentY + delta;
		int result = newY;
		if (newY < minYBounce) {
			result = minYBounce;
		} else if (newY > maxYBounce) {
			result = maxYBounce;
		}
		return result;
	}

	private int computeBounceDelta(int velocity, int startY, int currentY) {
		int result = 0;
		// Velocity 1000 gives log base 1.5 of about 17.04, truncated to 17, then 170 pixels with
		// the velocity's sign; an unmoved view gets 0.
		if (velocity != 0 && startY != currentY) {
			result = (int) (Math.signum(velocity) * Math.log(Math.abs(velocity)) / LOG_DECAY);
			result *= 10;
		}
		return result;
	}

}
