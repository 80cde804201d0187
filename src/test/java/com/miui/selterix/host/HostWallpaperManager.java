package com.miui.selterix.host;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The host's wallpaper manager: getDrawable answers the wallpaper that the app set, else the
 * system's default wallpaper, as a device's does (Robolectric's answers none). The default is a
 * plain placeholder of a device's part: one light grey-blue colour, on which the desktop's dark
 * labels read. The lock screen's (FLAG_LOCK) has no default, as on a device. A wallpaper set
 * announces the change (ACTION_WALLPAPER_CHANGED), as the system does. The rest as Robolectric's.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable(int which) {
        Bitmap set = getBitmap(which);
        if (set == null && which != WallpaperManager.FLAG_LOCK) {
            set = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            set.eraseColor(0xffdce6ee);
        }
        return set == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), set);
    }

    @Implementation
    @Override
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        int id = super.setStream(data, visibleCropHint, allowBackup, which);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        return id;
    }
}
