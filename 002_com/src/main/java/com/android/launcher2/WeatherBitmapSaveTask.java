/*
 * Runnable that writes the stored bitmap to the WeatherBackground's bitmapPath as a JPEG at
 * quality 90, reading the path when it runs rather than when it is built.
 */
package com.android.launcher2;

import android.graphics.Bitmap;

import com.miui.home.prefs.BitmapUtils2;

class WeatherBitmapSaveTask implements Runnable
{
    final WeatherBackground background;
    final Bitmap bitmap;
    
    WeatherBitmapSaveTask(final WeatherBackground background, final Bitmap bitmap) {
        this.background = background;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        BitmapUtils2.saveBitmap(this.bitmap, this.background.bitmapPath, Bitmap.CompressFormat.JPEG, 90);
    }
}
