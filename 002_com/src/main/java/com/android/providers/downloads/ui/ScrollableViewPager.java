/*
 * A view pager whose scrolling can be switched off. While scrolling is disabled, scrollTo calls
 * are dropped, so the pager keeps its current position until enableScroll.
 */
package com.android.providers.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;

import miui.v5.view.ViewPager;

public class ScrollableViewPager extends ViewPager {
    /**
     * True if scroll is enabled.
     */
    private boolean scrollEnabled = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Calls dropped while disabled are not replayed when scrolling is enabled again.
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public void enableScroll() {
        scrollEnabled = true;
    }

    public void disableScroll() {
        scrollEnabled = false;
    }
}
