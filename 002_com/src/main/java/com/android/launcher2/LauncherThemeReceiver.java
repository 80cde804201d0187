package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.thememanager.util.ThemeUtils;
import com.miui.home.prefs.BitmapUtils2;

class LauncherThemeReceiver extends BroadcastReceiver {
    final Launcher launcher;
    
    LauncherThemeReceiver(final Launcher launcher) {
        this.launcher = launcher;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Snapshots the screen content to the theme file as PNG. PNG is lossless, so the quality
        // value 100 has no effect.
        BitmapUtils2.saveBitmap(this.launcher, this.launcher.getScreen(), ThemeUtils.themeFileName, Bitmap.CompressFormat.PNG, 100, false);
    }
}
