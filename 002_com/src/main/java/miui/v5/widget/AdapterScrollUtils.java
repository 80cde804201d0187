package miui.v5.widget;

import android.widget.AbsListView;
import android.widget.AdapterView;

import miui.v5.util.Creator;

/**
 * Factories and checks for edge-aware dragging of adapter views.
 */
public class AdapterScrollUtils {
	public static <F> ScrollPredicate createEdgeChecker(final TabViewPagerController tabViewPagerController, final int index, final Creator<ScrollPredicate, Integer> creator) {
		// Returns null when there is no controller.
		return (tabViewPagerController != null) ? new ScrollBoundaryFilter(tabViewPagerController, index, creator) : null;
	}

	public static ScrollPredicate createAdapterEdgeChecker(final AdapterView<?> adapterView) {
		return (adapterView != null) ? new AdapterViewEdgeChecker(adapterView) : null;
	}

	public static boolean canScrollInDirection(final AdapterView<?> adapterView, final int startX, final int startY, final int endX, final int endY) {
		// No vertical movement: reports false.
		if (startY == endY)
			return false;

		// startY above endY checks isAtTop; otherwise isAtBottom.
		if (startY > endY)
			return isAtTop(adapterView);
		else
			return isAtBottom(adapterView);
	}

	private static boolean isAtTop(final AdapterView<?> adapterView) {
		// True when rows lie above the first visible one, or a visible child starts above the top
		// padding.
		if (adapterView.getFirstVisiblePosition() <= 0) {
			final int paddingTop = adapterView.getPaddingTop();

			final int count = adapterView.getChildCount();
			for (int i = 0; i < count; i++) {
				// a child is cut off above the top padding
				if (adapterView.getChildAt(i).getTop() < paddingTop)
					return true;
			}

			return false;
		}

		// items are hidden above the first visible one
		return true;
	}

	private static boolean isAtBottom(final AdapterView<?> adapterView) {
		// True when rows lie below the last visible one, or a child's bottom passes the height
		// less the bottom padding.
		if (adapterView.getLastVisiblePosition() >= adapterView.getCount() - 1) {
			final int height = adapterView.getHeight() - adapterView.getPaddingBottom();

			final int count = adapterView.getChildCount();
			for (int i = 0; i < count; i++) {
				// a child reaches past the content height
				if (adapterView.getChildAt(i).getBottom() > height)
					return true;
			}

			return false;
		}

		// items are hidden below the last visible one
		return true;
	}

	public static void smoothScrollByDistance(AbsListView listView, int initialVelocity) {
		// Scrolls by a fifth of the velocity, reversed, over 500 ms: velocity 1000 scrolls by -200
		// px.
		listView.smoothScrollBy(-(int) (initialVelocity * 0.2), 500);
	}
}
