/*
 * Turns gesture callbacks into scroll-up and scroll-down notifications for a
 * ResourceListFragment's listener, keeping the latest and previous vertical scroll deltas in the
 * fragment's downX and downY fields.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ResourceListFragment scrollState;

    ScrollGestureListener(final ResourceListFragment fragment) {
        scrollState = fragment;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        // downX holds the current vertical delta and downY the previous one. A direction fires
        // only when two consecutive deltas share a sign: 5 then 3 calls onScrollDown, 5 then -3
        // calls neither, and a previous delta of zero fires nothing.
        scrollState.downX = distanceY;
        if (scrollState.downY != 0) {
            if (isScrollingDown(scrollState.downX, scrollState.downY)) {
                if (scrollState.listener != null) {
                    scrollState.listener.onScrollDown();
                }
            } else if (isScrollingUp(scrollState.downX, scrollState.downY)) {
                if (scrollState.listener != null) {
                    scrollState.listener.onScrollUp();
                }
            }
        }
        scrollState.downY = scrollState.downX;
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        // Android gives scroll distance and fling velocity opposite signs for the same finger
        // motion, so a negative velocity here maps to the same onScrollDown as a positive distance
        // in onScroll.
        if (velocityY > 0) {
            if (scrollState.listener != null) {
                scrollState.listener.onScrollUp();
            }
        } else if (velocityY < 0) {
            if (scrollState.listener != null) {
                scrollState.listener.onScrollDown();
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    private boolean isScrollingDown(final float moveY, final float initialY) {
        return moveY > 0 && initialY > 0;
    }

    private boolean isScrollingUp(final float moveY, final float initialY) {
        return moveY < 0 && initialY < 0;
    }
    
}
