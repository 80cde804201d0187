package com.xiaomi.channel.common.controls.ImageViewer;

import com.xiaomi.mms.mx.bitmap.image.BaseImage;

import java.io.Serializable;

/**
 * One page of the image viewer: the image that it shows.
 */
public class ImageViewData implements Serializable {
    private final BaseImage mImage;

    public ImageViewData(BaseImage image) {
        mImage = image;
    }

    public BaseImage getImage() {
        return mImage;
    }
}
