/*
 * Turns AdapterScrollUtils.canScrollInDirection into a drag predicate for one AdapterView.
 */
package miui.v5.widget;

import android.view.View;
import android.widget.AdapterView;

class AdapterViewEdgeChecker implements ScrollPredicate {
    private final AdapterView<?> adapterView;

    public AdapterViewEdgeChecker(final AdapterView<?> adapterView) {
        this.adapterView = adapterView;
    }

    @Override
    public boolean canDrag(final View child, final int x, final int y, final int dx, final int dy) {
        // Allows a drag exactly when canScrollInDirection returns false, which includes y equal to
        // dy.
        return !AdapterScrollUtils.canScrollInDirection(this.adapterView, x, y, dx, dy);
    }
}
