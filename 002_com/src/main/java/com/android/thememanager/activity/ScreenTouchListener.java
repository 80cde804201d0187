package com.android.thememanager.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the crop mode's screen mask: the mask itself snaps between the desktop and the
 * lockscreen screen (WallpaperDetailActivity.snapToScreen), so they reach it only in crop mode.
 */
class ScreenTouchListener implements View.OnTouchListener {
    final WallpaperDetailActivity activity;

    ScreenTouchListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !this.activity.isCropping;
    }
}
