package com.android.contacts.activities;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the floating card closes it, as its cancel button does. */
class OutsideTouchListener implements View.OnTouchListener {
    final ImportContactCardActivity activity;

    OutsideTouchListener(ImportContactCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hide(true);
        return true;
    }
}
