package com.android.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that can bring a row onto the screen, as the group lists do with the selected group.
 */
public class AutoScrollListView extends ListView {

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Scrolls only when the row is not fully shown already; smoothly, or at once. */
    public void requestPositionToScreen(int position, boolean smoothScroll) {
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        if (position > first && position < last) {
            return;
        }
        if (smoothScroll) {
            smoothScrollToPosition(position);
        } else {
            setSelection(position);
        }
    }
}
