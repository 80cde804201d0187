/*
 * Describes how an image should be encoded and sized, and turns that into a URL suffix. Each
 * factory sets a format (0 jpeg, 1 png) and a size mode: 0 by max length, 1 by width, 3 by width
 * and height. Mode 2, height only, is handled by toUrlSuffix and isValid, though no factory here
 * sets it.
 */
package com.xiaomi.market.model;

/**
 * Object representing the specifications for an image downloaded from Market.
 */
public class ImageSpec {
    private int mFormat;
    private int mMaxHeight = 0;
    private int mMaxLength = 0;
    private int mMaxWidth = 0;
    private int mMode;
    /**
     * Quality defaults to 80, and setQuality resets it to 80 for values outside 0 to 100.
     */
    private int mQuality = 80;

    public static ImageSpec forWidthHeight(int maxWidth, int maxHeight, int format) {
        ImageSpec result = new ImageSpec();
        result.mMaxWidth = maxWidth;
        result.mMaxHeight = maxHeight;
        result.mMode = 3;
        result.mFormat = format;
        return result;
    }

    public static ImageSpec forMaxLength(int maxLength, int format) {
        ImageSpec result = new ImageSpec();
        result.mMaxLength = maxLength;
        result.mMode = 0;
        result.mFormat = format;
        return result;
    }

    public static ImageSpec forWidth(int width, int format) {
        ImageSpec result = new ImageSpec();
        result.mMaxWidth = width;
        result.mMode = 1;
        result.mFormat = format;
        return result;
    }

    public void setQuality(int quality) {
        if (quality > 100 || quality < 0) {
            this.mQuality = 80;
            return;
        }
        this.mQuality = quality;
    }

    String toUrlSuffix() {
        if (!isValid()) {
            // An invalid spec gives null rather than a partial suffix.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Example: forWidthHeight(320, 240, 1) at default quality gives "png/w320h240q80";
        // forMaxLength(100, 0) gives "jpeg/l100q80".
        if (this.mFormat == 0) {
            sb.append("jpeg");
        } else if (this.mFormat == 1) {
            sb.append("png");
        }
        sb.append("/");
        if (this.mMode == 0) {
            sb.append("l" + this.mMaxLength);
        } else if (this.mMode == 1) {
            sb.append("w" + this.mMaxWidth);
        } else if (this.mMode == 2) {
            sb.append("h" + this.mMaxHeight);
        } else if (this.mMode == 3) {
            sb.append("w" + this.mMaxWidth);
            sb.append("h" + this.mMaxHeight);
        }
        sb.append("q" + this.mQuality);
        return sb.toString();
    }

    public boolean isValid() {
        boolean valid = false;
        // Valid only for format 0 or 1, with a positive size for the chosen mode; any other format
        // is invalid whatever the sizes.
        if (this.mFormat == 0 || this.mFormat == 1) {
            if (this.mMode == 0 && this.mMaxLength > 0) {
                valid = true;
            } else if (this.mMode == 1 && this.mMaxWidth > 0) {
                valid = true;
            } else if (this.mMode == 2 && this.mMaxHeight > 0) {
                valid = true;
            } else if (this.mMode != 3 || this.mMaxWidth <= 0 || this.mMaxHeight <= 0) {
                valid = false;
            } else {
                valid = true;
            }
        }
        return valid;
    }
}
