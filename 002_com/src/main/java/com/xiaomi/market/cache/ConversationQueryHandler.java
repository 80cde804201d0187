package com.xiaomi.market.cache;

import android.graphics.Bitmap;

import com.xiaomi.market.model.ImageProcessor;

/**
 * The processor of preview images (image category 4): a bitmap taller than the screenshot height
 * limit that ImageUtils2.init reads is scaled down to it, keeping its aspect ratio.
 */
class ConversationQueryHandler implements ImageProcessor {

    @Override
    public Bitmap processImage(Bitmap bitmap) {
        int maxHeight = ImageUtils2.maxScreenShotHeight;
        if (bitmap == null || maxHeight <= 0 || bitmap.getHeight() <= maxHeight) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() * maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, maxHeight, true);
    }
}
