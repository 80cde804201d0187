package miui.v5.widget;

import android.view.VelocityTracker;
import android.view.View;

public interface TouchCallback extends ScrollPredicate {

	int getScrollRange();

	/**
	 * Handle a move while dragging; the y is offset by the touch slop when
	 * the drag has just started.
	 * 
	 * @return false to restart the velocity tracking.
	 */
	boolean onDragBegin(View target, int x, int y, int startX, int startY);

	/**
	 * Check if the target can be dragged to this position.
	 */
	boolean canDragTo(View target, int x, int y);

	/**
	 * Called when a drag starts.
	 */
	void onDragStart(View target, int x, int y);

	/**
	 * Called on cancel, or when a down lands where canDragTo is false. No velocity is given.
	 */
	void onDragEnd(View target, int x, int y);

	/**
	 * startX and startY are the last drag anchor, not the down point. The tracker holds screen
	 * coordinates and is null when the release was seen while intercepting.
	 */
	void onRelease(View target, int x, int y, int startX, int startY,
			VelocityTracker tracker);
}
