/*
 * Describes how an image should be scaled and encoded, and turns that description into a cache key
 * string. Each static factory sets one size mode with its bounds and the format, and setQuality
 * adjusts quality. toCacheKey returns null unless isValid accepts the format, mode and bounds
 * together.
 */
package com.xiaomi.market.model;

public class ImageParams {
    // format: 0 = jpeg, 1 = png
    private int format;
    private int mMaxHeight = 0;
    private int mMaxLength = 0;
    private int mMaxWidth = 0;
    // mode: 0 = max length, 1 = width, 2 = height, 3 = width and height
    private int mode;
    /**
     * Default quality, which setQuality also restores for any value outside 0 to 100.
     */
    private int quality = 80;

    public static ImageParams ofWidthHeight(int imageWidth, int imageHeight, int format) {
        ImageParams params = new ImageParams();
        params.mMaxWidth = imageWidth;
        params.mMaxHeight = imageHeight;
        params.mode = 3;
        params.format = format;
        return params;
    }

    public static ImageParams ofLength(int length, int format) {
        ImageParams params = new ImageParams();
        params.mMaxLength = length;
        params.mode = 0;
        params.format = format;
        return params;
    }

    public static ImageParams ofWidth(int width, int format) {
        ImageParams params = new ImageParams();
        params.mMaxWidth = width;
        params.mode = 1;
        params.format = format;
        return params;
    }

    public void setQuality(int quality) {
        // Out-of-range input such as 120 or -5 resets quality to 80 rather than keeping the
        // previous value.
        if (quality > 100 || quality < 0) {
            this.quality = 80;
            return;
        }
        this.quality = quality;
    }

    String toCacheKey() {
        if (!isValid()) {
            return null;
        }
        // For example, ofWidthHeight(200, 100, 1) with default quality yields "png/w200h100q80",
        // and ofLength(64, 0) yields "jpeg/l64q80".
        StringBuilder keyBuf = new StringBuilder();
        if (this.format == 0) {
            keyBuf.append("jpeg");
        } else if (this.format == 1) {
            keyBuf.append("png");
        }
        keyBuf.append("/");
        if (this.mode == 0) {
            keyBuf.append("l" + this.mMaxLength);
        } else if (this.mode == 1) {
            keyBuf.append("w" + this.mMaxWidth);
        } else if (this.mode == 2) {
            keyBuf.append("h" + this.mMaxHeight);
        } else if (this.mode == 3) {
            keyBuf.append("w" + this.mMaxWidth);
            keyBuf.append("h" + this.mMaxHeight);
        }
        keyBuf.append("q" + this.quality);
        return keyBuf.toString();
    }

    public boolean isValid() {
        // Only the bounds of the chosen mode must be positive: mode 0 checks only the length and
        // mode 3 checks both width and height, so ofWidth(0, 1) is invalid.
        return (this.format == 0 || this.format == 1) && ((this.mode == 0 && this.mMaxLength > 0) || ((this.mode == 1 && this.mMaxWidth > 0) || ((this.mode == 2 && this.mMaxHeight > 0) || (this.mode == 3 && this.mMaxWidth > 0 && this.mMaxHeight > 0))));
    }
}
