package com.android.contacts.yellowpage;

import android.graphics.Bitmap;

import normerio.miui.provider.yellowpage.model.Image;
import normerio.miui.util.ImageUtils;

/**
 * Crops each loaded banner icon to the item's icon size with its round corners; subclasses that
 * change the size in their constructor get their own.
 */
class NavigationBannerItem$BannerImageProcessor implements Image.ImageProcessor {
    final NavigationBannerItem this$0;

    NavigationBannerItem$BannerImageProcessor(NavigationBannerItem this$0) {
        this.this$0 = this$0;
    }

    public Bitmap processImage(Bitmap bitmap) {
        return ImageUtils.scaleBitmapToDesire(bitmap, this.this$0.mIconWidth, this.this$0.mIconHeight,
                new ImageUtils.CropOption(this.this$0.mIconWidth, this.this$0.mIconHeight, this.this$0.mRoundCornerRadius, 0));
    }
}
