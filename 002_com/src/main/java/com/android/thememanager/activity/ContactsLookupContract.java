package com.android.thememanager.activity;

import com.android.thememanager.view.WallpaperListener;

/**
 * The wallpaper detail's page movement: the slider hides while the pages move, and the previews
 * are set again when they have settled.
 */
class ContactsLookupContract implements WallpaperListener {
    final WallpaperDetailActivity activity;

    ContactsLookupContract(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWallpaperStart() {
        this.activity.updateSliderVisibility(false);
    }

    @Override
    public void onWallpaperScroll() {
    }

    @Override
    public void onWallpaperEnd() {
        this.activity.refreshPreview();
        this.activity.updateSliderVisibility(!this.activity.isCropping);
    }
}
