package com.android.thememanager.activity;

import com.android.thememanager.view.SliderListener;

/**
 * The wallpaper detail's slider drags the pages as the thumb moves from the centre; where the
 * drag ends they settle.
 */
class ItemClickListener implements SliderListener {
    final WallpaperDetailActivity activity;
    private float lastRatio;

    ItemClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(float ratio, boolean last) {
        this.activity.wallpaperView.dragBy((ratio - this.lastRatio) * this.activity.wallpaperView.getWidth(), last);
        this.lastRatio = last ? 0 : ratio;
    }
}
