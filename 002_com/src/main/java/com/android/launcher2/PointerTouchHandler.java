/*
 * Interface for a handler of drag gestures and secondary pointers, with callbacks for a second
 * pointer going down, moving and going up.
 */
package com.android.launcher2;

import android.view.MotionEvent;

public interface PointerTouchHandler {
    void onDragBegin();
    
    void onDragEnd();
    
    boolean checkDragStart(final int p0, final int p1, final int p2);
    
    boolean isDragging();
    
    void onSecondaryPointerDown(final MotionEvent p0, final int p1);
    
    void onSecondaryPointerMove(final MotionEvent p0, final int p1);
    
    void onSecondaryPointerUp(final MotionEvent p0, final int p1);
}
