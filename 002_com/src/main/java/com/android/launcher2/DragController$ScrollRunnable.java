package com.android.launcher2;

/**
 * Posted while a drag rests in an edge zone: scrolls the drag scroller one screen towards that
 * edge (direction 0 left, 1 right) and starts the distance count for the next scroll anew.
 */
class DragController$ScrollRunnable implements Runnable {
    final DragController this$0;
    private int mDirection;

    DragController$ScrollRunnable(DragController controller) {
        this$0 = controller;
    }

    void setDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void run() {
        if (this$0.mDragScroller != null) {
            if (mDirection == 0) {
                this$0.mDragScroller.scrollLeft();
            } else {
                this$0.mDragScroller.scrollRight();
            }
            this$0.mDistanceSinceScroll = 0;
            this$0.mDragScroller.onExitScrollArea();
        }
    }
}
