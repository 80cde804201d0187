/*
 * Broadcast receiver that, on any broadcast it gets, saves the launcher's screen view as a PNG,
 * passing the theme helper's desktop wallpaper mask field as the third argument.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.thememanager.util.ThemeHelper;
import com.miui.home.prefs.BitmapUtils2;

class Launcher$SaveScreenReceiver extends BroadcastReceiver
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$SaveScreenReceiver(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // PNG is lossless and ignores the quality value, so the 100 does not change the output.
        BitmapUtils2.saveBitmap(this.this$0, this.this$0.mScreen, ThemeHelper.sDesktopWallpaperMask, Bitmap.CompressFormat.PNG, 100, false);
    }
}
