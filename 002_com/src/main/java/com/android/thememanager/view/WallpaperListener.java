/*
 * Declares three no-argument callbacks: wallpaper start, scroll and end.
 */
package com.android.thememanager.view;

public interface WallpaperListener {
    void onWallpaperStart();
    void onWallpaperScroll();
    void onWallpaperEnd();
}
