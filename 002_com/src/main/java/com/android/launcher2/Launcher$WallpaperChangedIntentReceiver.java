/*
 * Handles a wallpaper-changed broadcast for the owning launcher by logging the action in debug
 * builds and asking the drag layer to refresh its wallpaper.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

class Launcher$WallpaperChangedIntentReceiver extends BroadcastReceiver {
    final Launcher launcher;

    Launcher$WallpaperChangedIntentReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher", "WallpaperChangedIntentReceiver，action = " + intent.getAction());
        }
        this.launcher.mDragLayer.updateWallpaper(true);
        // The flag is cleared only after the refresh call, so it no longer reports a change that
        // has been handled.
        this.launcher.mWallpaperChanged = false;
    }
}
