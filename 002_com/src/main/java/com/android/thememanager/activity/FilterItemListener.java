package com.android.thememanager.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The wallpaper detail's gestures: a finger's move drags the pages, a fling shows the next or the
 * previous wallpaper. In crop mode the pages stay.
 */
class FilterItemListener extends GestureDetector.SimpleOnGestureListener {
    final WallpaperDetailActivity activity;

    FilterItemListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return !this.activity.isCropping;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.activity.isCropping) {
            return false;
        }
        this.activity.wallpaperView.dragBy(-distanceX, false);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.activity.isCropping) {
            return false;
        }
        if (velocityX > 0) {
            this.activity.showPrevious();
        } else {
            this.activity.showNext();
        }
        return true;
    }
}
