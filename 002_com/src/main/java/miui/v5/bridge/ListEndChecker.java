/*
 * Reports whether an adapter view still has content below its visible area.
 */
package miui.v5.bridge;

import android.widget.AdapterView;

class ListEndChecker implements ScrollChecker {
    private final AdapterView<?> mListView;

    ListEndChecker(AdapterView<?> listView) {
        this.mListView = listView;
    }

    @Override
    public boolean canScrollDown() {
        int childCount = this.mListView.getChildCount();
        int count = this.mListView.getCount();
        // More items than attached children means some are off screen; when every item is
        // attached, scrolling is still possible if the last child's bottom, say 820, passes the
        // view height of 800.
        if (childCount > 0) {
            if (count > childCount) {
                return true;
            }
            if (count == childCount && this.mListView.getChildAt(count - 1).getBottom() > this.mListView.getHeight()) {
                return true;
            }
        }
        return false;
    }
}
