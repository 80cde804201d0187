package com.android.thememanager.activity;

import miui.mihome.resourcebrowser.util.LoadCallback;

/**
 * The wallpaper detail's preview loader: a bitmap loaded for the shown wallpaper or a neighbour
 * is shown at once.
 */
class FilterDelayer implements LoadCallback {
    final WallpaperDetailActivity activity;

    FilterDelayer(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(boolean success, String onlinePath, String localPath) {
        if (success && this.activity.matchesAnyPath(localPath)) {
            this.activity.refreshPreview();
        }
    }

    @Override
    public void onFailed(boolean success, String onlinePath, String localPath) {
        onLoaded(success, onlinePath, localPath);
    }
}
