package com.android.launcher2;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * The view that hosts an app widget on the workspace. A long press on it is detected before the
 * widget's own views see the touches, so the widget can be picked up like any other item.
 */
class ItemDescriptor extends AppWidgetHostView implements DataProvider {
    private final LongPressDetector mLongPressDetector;

    ItemDescriptor(Context context, Launcher launcher) {
        super(context);
        mLongPressDetector = new LongPressDetector(this, launcher, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mLongPressDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mLongPressDetector.setOnLongClickListener(l);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        mLongPressDetector.cancelLongPress();
    }

    /** A press belongs to one attachment of the view: the long press is dropped after a re-attach. */
    @Override
    public Object getData() {
        return Integer.valueOf(getWindowAttachCount());
    }
}
