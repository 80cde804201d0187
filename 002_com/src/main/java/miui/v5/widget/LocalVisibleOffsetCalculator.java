/*
 * Computes a left offset for a tab from the locally visible part of its parent.
 */
package miui.v5.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

class LocalVisibleOffsetCalculator implements TabLayoutSpec {
    /**
     * Reused across calls instead of allocating a Rect for each measurement.
     */
    private final Rect mBounds = new Rect();

    public LocalVisibleOffsetCalculator() {
    }

    @Override
    public int measureTab(final View child, final ViewGroup paramParent) {
        int childLeft = child.getLeft();
        final int childRight = child.getRight();
        final Rect bounds = this.mBounds;

        paramParent.getLocalVisibleRect(bounds);
        // A child starting left of the visible area keeps its own left. A child overflowing the
        // right edge gets the visible left plus its overflow, so visible 0 to 300 and child right
        // 350 give 50. A child that fits inside gets the visible left.
        if (childLeft >= bounds.left) {
            if (childRight > bounds.right) {
                childLeft = bounds.left + childRight - bounds.right;
            } else {
                childLeft = bounds.left;
            }
        }
        return childLeft;
    }
}
