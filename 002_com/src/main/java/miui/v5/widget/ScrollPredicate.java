/*
 * Decides whether a pointer moving from lastX/lastY may drag the target.
 */
package miui.v5.widget;

import android.view.View;

public interface ScrollPredicate {

	boolean canDrag(View target, int x, int y, int lastX, int lastY);
}
