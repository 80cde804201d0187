package com.android.contacts.quickcontact;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the floating window asks it to close (once). */
class LayoutChangeListener implements View.OnTouchListener {
    final QuickContactActivity activity;

    LayoutChangeListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideRequested = true;
        return activity.hideOnce();
    }
}
