/*
 * Declares one hook that takes a Bitmap and returns a Bitmap.
 */
package com.xiaomi.market.model;

import android.graphics.Bitmap;

public interface ImageProcessor {
    Bitmap processImage(Bitmap bitmap);
}
