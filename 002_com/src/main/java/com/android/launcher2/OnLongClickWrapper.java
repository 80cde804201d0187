package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that gives every touch to a LongPressDetector first and falls back to normal dispatch only
 * when the detector does not consume it. Long-click listeners and long-press cancelling go to the
 * detector rather than to View. A view built from XML has no detector until initTouchHandler is
 * called, and this must happen before any touch, setOnLongClickListener or cancelLongPress reaches
 * it. isClickable is the only method that tolerates a missing detector. Clicking counts only when
 * both the detector and the frame allow it.
 */
public class OnLongClickWrapper extends FrameLayout implements DataProvider {
    private LongPressDetector touchHandler;

    public OnLongClickWrapper(Launcher context) {
        super(context);
        super.setClickable(true);
        initTouchHandler(context);
    }

    public OnLongClickWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
    }

    public void initTouchHandler(Launcher launcher) {
        this.touchHandler = new LongPressDetector(this, launcher, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return this.touchHandler.onTouchEvent(event) ? true : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (isLongPressEnabled() && !isClickable()) {
            setPressed(false);
            super.cancelLongPress();
        }
        return result;
    }

    public boolean isLongPressEnabled() {
        return false;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.touchHandler.setOnLongClickListener(l);
    }

    @Override
    public void cancelLongPress() {
        this.touchHandler.cancelLongPress();
    }

    @Override
    public Object getData() {
        // The data is the window attach count, boxed, so it changes each time the view is attached
        // to a window again.
        return Integer.valueOf(getWindowAttachCount());
    }

    @Override
    public boolean isClickable() {
        return (this.touchHandler == null || this.touchHandler.isClickable()) && super.isClickable();
    }

    @Override
    public void addView(View child) {
        // Children added without params fill the frame.
        super.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
