/*
 * Orders views by their top edge, smallest first, to sort views from top to bottom.
 */
package miui.v5.widget;

import android.view.View;

import java.util.Comparator;

final class ViewTopComparator implements Comparator<View> {

    @Override
    public int compare(final View lhs, final View rhs) {
        return lhs.getTop() - rhs.getTop();
    }
}
