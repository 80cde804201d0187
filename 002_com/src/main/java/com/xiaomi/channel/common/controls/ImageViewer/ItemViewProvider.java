package com.xiaomi.channel.common.controls.ImageViewer;

import android.graphics.drawable.Drawable;

/** Told when a ZoomableImageView has loaded the image at a path. */
public interface ItemViewProvider {
    void onImageLoaded(String path, Drawable drawable);
}
