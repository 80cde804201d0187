package com.xiaomi.channel.common.controls.ImageViewer;

/** Where an image's bytes are: a file path or, without one, an app resource id. */
public class ImageCache {
    public final String path;
    public final int resId;

    public ImageCache(String path) {
        this.path = path;
        this.resId = 0;
    }

    public ImageCache(int resId) {
        this.path = null;
        this.resId = resId;
    }
}
