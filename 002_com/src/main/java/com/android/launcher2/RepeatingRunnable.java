package com.android.launcher2;

/**
 * Auto-scroll step. It scrolls one page, then posts host.scrollRunnable again after 800 ms while
 * the drag rests in a scroll zone and no folder is open.
 */
class RepeatingRunnable implements Runnable
{
    private int direction;
    final DragController host;

    RepeatingRunnable(final DragController _host)
    {
        super();
        host = _host;
    }

    @Override
    public void run()
    {
        if (host.mDragScroller != null && host.mScrollState == 1 && !host.mLauncher.isFolderShowing()) {
            // Direction 0 scrolls left, and any other value scrolls right.
            if (direction == 0) {
                host.mDragScroller.scrollLeft();
            }
            else {
                host.mDragScroller.scrollRight();
            }
            host.mDistanceSinceScroll = 0;
            host.mHandler.postDelayed(host.mScrollRunnable, 800L);
        }
    }

    void setDirection(final int _direction)
    {
        direction = _direction;
    }
}
