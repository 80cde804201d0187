/*
 * Vertical button container that sizes its children evenly over its height and watches every touch
 * passing through it for a downward or leftward swipe. Tracking starts on ACTION_DOWN and is reset
 * on UP or CANCEL. On each MOVE the position is compared with the start point, and a listener
 * fires when its threshold is crossed, after which tracking stops until the next DOWN. Every
 * event, whatever the outcome, is still passed on to the normal dispatch.
 */
package com.android.contacts.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DialerButtons extends LinearLayout {
    private OnSwipeDownListener swipeDownListener;
    private OnSwipeLeftListener swipeLeftListener;
    private boolean mTracking;
    private int swipeStartX, swipeStartY, mLastY;
    
    public DialerButtons(Context context) {
        super(context);
    }
    
    public DialerButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setSwipeDownListener(OnSwipeDownListener swipeDownListener){
        this.swipeDownListener = swipeDownListener;
    }
    
    public void setSwipeLeftListener(OnSwipeLeftListener swipeLeftListener){
        this.swipeLeftListener = swipeLeftListener;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int w = getWidth();
        
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mTracking = true;
            this.swipeStartX = x;
            this.swipeStartY = y;
            this.mLastY = y;
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mTracking = false;
            this.swipeStartX = 0;
            this.swipeStartY = 0;
            this.mLastY = 0;
            break;

        case MotionEvent.ACTION_MOVE:
            // A single MOVE step that jumps more than 130px below the previous Y stops tracking
            // without firing, so only a gradual drag counts; an mLastY of 0 means there is no
            // previous sample yet.
            if (mLastY != 0) {
                if ((y - mLastY) > 130) {
                    mTracking = false;
                }
            }
            mLastY = y;
            if (mTracking) {
                // Swipe down by more than 130px or left by more than a third of the width
                if ((y - this.swipeStartY) > 130) {
                    if (this.swipeDownListener != null)
                        this.swipeDownListener.onSwipeDown();
                    mTracking = false;
                }
                // Example: with a width of 900 the finger must end up more than 300px left of
                // where it went down. This is not an else branch, so one MOVE can fire both
                // listeners.
                if ((this.swipeStartX - x) > (w / 3)) {
                    if (this.swipeLeftListener != null)
                        this.swipeLeftListener.onSwipeLeft();
                    mTracking = false;
                }
            }
            break;
        }

        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Equally layout the buttons in this layout in each configuration.
        if (h > 0) {
            int count = getChildCount();
            // Padding is taken off before dividing: a height of 1000 with 20px top and bottom
            // padding over 4 children gives 240 each, and integer division drops any remainder.
            int itemHeight = (h - getPaddingTop() - getPaddingBottom()) / count;
            
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                // New params replace each child's own, so any weight or margins set in the layout
                // are dropped.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                view.setLayoutParams(params);
            }
        }
    }
}
