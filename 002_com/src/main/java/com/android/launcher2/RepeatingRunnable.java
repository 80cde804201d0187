package com.android.launcher2;

/**
 * Auto-scroll step. It scrolls one page, then posts host.scrollRunnable again after 800 ms while
 * auto-scroll is on and no folder is open.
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
        if (host.scroller != null && host.autoScroll && !host.launcher.isFolderShowing()) {
            // Direction 0 scrolls left, and any other value scrolls right.
            if (direction == 0) {
                host.scroller.scrollLeft();
            }
            else {
                host.scroller.scrollRight();
            }
            host.scrollCount = 0;
            host.mHandler.postDelayed(host.scrollRunnable, 800L);
        }
    }

    void setDirection(final int _direction)
    {
        direction = _direction;
    }
}
