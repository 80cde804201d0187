package com.xiaomi.common.library.utils;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

/** Safe calls on the wallpaper manager. */
public class WallpaperUtils {
    private static final String TAG = "WallpaperUtils";

    private WallpaperUtils() {
    }

    /** The static wallpaper, or null when the system has none or refuses to hand it out. */
    public static Drawable wallpaperManager_getDrawable(WallpaperManager wallpaperManager) {
        try {
            return wallpaperManager.getDrawable();
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot read the wallpaper", e);
            return null;
        }
    }

    public static Drawable getDrawable(WallpaperManager wallpaperManager) {
        return wallpaperManager_getDrawable(wallpaperManager);
    }
}
