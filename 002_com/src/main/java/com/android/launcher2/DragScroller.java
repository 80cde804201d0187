package com.android.launcher2;

import android.view.MotionEvent;

/**
 * The view that DragController scrolls while a drag rests at its left (direction 0) or right
 * (direction 1) edge, or follows a second finger.
 */
public interface DragScroller {
    void scrollLeft();

    void scrollRight();

    /** False when the scroller does not scroll that way now. */
    boolean onEnterScrollArea(int x, int y, int direction);

    void onExitScrollArea();

    void onSecondaryPointerDown(MotionEvent ev, int pointerId);

    void onSecondaryPointerMove(MotionEvent ev, int pointerId);

    void onSecondaryPointerUp(MotionEvent ev, int pointerId);
}
