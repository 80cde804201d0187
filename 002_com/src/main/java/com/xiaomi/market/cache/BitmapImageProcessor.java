/*
 * Rounds the corners of each bitmap it is given, leaving all the work to ImageUtils2.
 */
package com.xiaomi.market.cache;

import android.graphics.Bitmap;

import com.xiaomi.market.model.ImageProcessor;

class BitmapImageProcessor implements ImageProcessor {

    @Override
    public Bitmap processImage(Bitmap bitmap) {
        return ImageUtils2.roundCorners(bitmap);
    }
}
