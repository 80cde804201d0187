/*
 * Turns raw pager callbacks into page-change and drag-progress events for a PagerScrollListener.
 * When a drag starts (state 1), lastPosition records the page; at idle (state 0) it is cleared.
 * onPageScrolled uses lastPosition to work out which neighbouring page is being approached and how
 * far, and keeps that page in pendingPosition. A page change is reported at idle, when a new drag
 * starts after one that left a pending target, or when a page is selected while idle.
 */
package miui.v5.widget;

import miui.v5.view.ViewPager;
import miui.v5.view.ViewPagerListener;

public class PageChangeTracker implements ViewPagerListener {
    /**
     * -1 means no drag is being tracked, and onPageScrolled ignores events while it is negative.
     */
    private int lastPosition = -1;
    private int pendingPosition = -1;
    private int selectedPosition = -1;
    private PagerScrollListener listener;
    private final ViewPager pager;
    private int scrollState = 0;

    public PageChangeTracker(ViewPager pager, PagerScrollListener listener) {
        this.pager = pager;
        this.listener = listener;
    }

    public PageChangeTracker(ViewPager pager) {
        this(pager, null);
    }

    public void setListener(PagerScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        // State 1 starts a drag: if the last drag left a pending target, that change is reported
        // first, then tracking restarts from the current item.
        if (state == 1) {
            int position = pager.getCurrentItem();
            if (lastPosition != position) {
                if (pendingPosition != -1) {
                    if (listener != null) {
                        listener.onPageChanged(pager, lastPosition, pendingPosition);
                    }
                    pendingPosition = -1;
                }
                this.lastPosition = position;
            }
        } else if (state == 0) {
            if (listener != null) {
                listener.onPageChanged(pager, lastPosition, pager.getCurrentItem());
            }
            this.lastPosition = -1;
            this.pendingPosition = -1;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null && lastPosition >= 0) {
            int selectPos = position;
            float offset;
            // With lastPosition 2: position 2 at offset 0.3 gives target 3 at 0.3; position 3 at
            // offset 0 gives target 3 at 1; position 1 at 0.3 gives target 1 at 0.7; anything else
            // maps back to 2 and reports nothing.
            if (lastPosition == position) {
                selectPos = lastPosition + 1;
                offset = positionOffset;
            } else if (lastPosition + 1 == position && positionOffset == 0) {
                offset = 1;
            } else if (lastPosition - 1 == position && lastPosition > 0) {
                selectPos = lastPosition - 1;
                offset = 1.0f - positionOffset;
            } else {
                offset = 1;
                selectPos = lastPosition;
            }

            // Only movement toward a different page is reported, and that target is kept so the
            // next drag start can report it.
            if (lastPosition != selectPos) {
                this.pendingPosition = selectPos;
                listener.onPageScrolled(pager, lastPosition, pendingPosition, offset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection made while idle is reported at once from the previously selected page, which
        // starts at -1; during scrolling the idle callback reports instead.
        if (listener != null && scrollState == 0) {
            listener.onPageChanged(pager, selectedPosition, position);
        }
        this.selectedPosition = position;
    }
}
