/*
 * Wraps an AdapterView in a LayoutObserver that reports whether the list's items run past its
 * visible area.
 */
package normerio.miui.v5.app;

import android.view.View;
import android.widget.AdapterView;

public class LayoutObservers {

    public static LayoutObserver makeLayoutObserverForListView(AdapterView<?> lv) {
        return new ListViewLayoutObserver(lv);
    }

    private static class ListViewLayoutObserver implements LayoutObserver {
        private final AdapterView<?> mListView;

        ListViewLayoutObserver(AdapterView<?> lv) {
            mListView = lv;
        }

        @Override
        public boolean isContentFilled() {
            final int childCount = mListView.getChildCount();
            final int itemCount = mListView.getCount();
            boolean filled = false;
            // No children means nothing is laid out yet, so the result stays false. More items
            // than children means some are off screen. Equal counts are filled only when the last
            // child's bottom passes the view's height: with 5 items, 5 children, a last bottom of
            // 900 and a height of 800 the result is true. Fewer items than children stays false.
            if (childCount > 0) {
                if (itemCount > childCount) {
                    filled = true;
                } else if (itemCount == childCount) {
                    // last item out of screen
                    final View topItem = mListView.getChildAt(childCount - 1);
                    filled = topItem.getBottom() > mListView.getHeight();
                }
            }
            return filled;
        }
    }
}
