package com.miui.weather.city;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final ActivityFindCity activity;

    TouchListener(ActivityFindCity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.hideKeyboard();
        }
        return false;
    }
}
