/*
 * Turns an input bitmap into a tinted, square icon. The source is scaled to a fixed size and its
 * alpha is trimmed by a mask bitmap. The average colour of its non-black pixels is moved into a
 * restricted set of hues and given fixed brightness and saturation. That colour then multiplies a
 * background bitmap channel by channel, and the trimmed source is drawn over it. The constructor
 * must run before processImage, because it sets the static target size and density that
 * scaleBitmap and loadBitmap use. Decoded resource bitmaps are cached by id.
 */
package com.xiaomi.market.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.xiaomi.market.model.CategoryInfo2;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Exposes only processImage and the constructor; every other method is a private helper of
 * applyTheme.
 */
class BitmapTintProcessor implements CategoryInfo2 {
    /**
     * Static and shared by all instances, so each new instance overwrites the target size used by
     * every other instance.
     */
    private static int bitmapHeight;
    private static int bitmapWidth;
    private Context mContext;
    /**
     * Keyed by resource id; soft references let the decoded, already scaled bitmaps be reclaimed
     * under memory pressure, after which loadBitmap decodes them again.
     */
    private HashMap<Integer, SoftReference<Bitmap>> sCache = new HashMap<>();

    public BitmapTintProcessor(Context context) {
        this.mContext = context;
        // scaleBitmap stamps this density on every bitmap it produces.
        ImageUtils2.thumbnailSize = ImageUtils2.resources.getDisplayMetrics().densityDpi;
        // Width and height come from the same dimension resource, so every output bitmap is
        // square.
        bitmapWidth = bitmapHeight = ImageUtils2.resources.getDimensionPixelSize(2131361822);
    }

    /**
     * The caller's bitmap is always recycled here, either on the next lines or through the recycle
     * of scaled when scaling returned the same object, so callers must not touch it afterwards.
     */
    private Bitmap applyTheme(Bitmap source) {
        Bitmap scaled = scaleBitmap(source);
        if (scaled != source)
            source.recycle();
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are copied out before the bitmap is recycled; from here on only the array is
        // used.
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        scaled.recycle();
        // Trims the alpha in place; the averaging below ignores alpha, but the trimmed pixels are
        // what gets drawn at the end.
        cutEdge(width, height, pixels);
        // average colour of all non-black pixels
        int[] averageRgb = new int[3];
        averageRgb[0] = 0;
        averageRgb[1] = 0;
        averageRgb[2] = 0;
        int count = 0;
        for (int index = -1 + width * height; index >= 0; index--) {
            // Alpha is masked off, so only pixels whose RGB is exactly zero are skipped, including
            // fully transparent pixels stored as 0.
            int rgb = 0xFFFFFF & pixels[index];
            if (rgb > 0) {
                int[] channels = splitRgb(rgb);
                averageRgb[0] = (averageRgb[0] + channels[0]);
                averageRgb[1] = (averageRgb[1] + channels[1]);
                int blueSum = averageRgb[2];
                averageRgb[2] = (blueSum + channels[2]);
                count++;
            }
        }
        // If every pixel was black, count stays 0 and the average stays black, whose saturation of
        // 0 skips the tint step.
        if (count > 0) {
            averageRgb[0] /= count;
            averageRgb[1] /= count;
            averageRgb[2] /= count;
        }
        int averageColor = packRgb(averageRgb);
        float saturation = getSaturation(averageColor);
        int tintColor = 0;
        // Below this saturation tintColor stays 0, and the multiply step then turns every
        // background pixel black while keeping its alpha.
        if (saturation >= 0.02D) {
            // map the hue onto the allowed hue ranges
            int[][] hueRanges = new int[2][2];
            int[] firstRange = new int[2];
            firstRange[0] = 100;
            firstRange[1] = 110;
            hueRanges[0] = firstRange;
            int[] secondRange = new int[2];
            secondRange[0] = 190;
            secondRange[1] = 275;
            hueRanges[1] = secondRange;
            int totalRange = 0;
            for (int range = 0; range < hueRanges.length; range++)
                totalRange += hueRanges[range][1] - hueRanges[range][0];
            // Squeezes the 0–360 hue into 0–95; for example, a hue of 180 becomes 180 * 95 / 360 =
            // 47.5.
            float hue = getHue(averageColor) * totalRange / 360.0F;
            // Walks the ranges with the squeezed value: 47.5 exceeds 10, leaving 37.5, which fits
            // in 85 and becomes 190 + 37.5 = 227.5. A hue of 5 gives 1.32, which lands at 101.32.
            for (int range = 0; range < hueRanges.length; range++) {
                int rangeSize = hueRanges[range][1] - hueRanges[range][0];
                if (hue > rangeSize) {
                    hue -= rangeSize;
                } else {
                    hue += hueRanges[range][0];
                    break;
                }
            }
            // After rotation the largest channel is set to about 0.6 * 255 = 153, and the smallest
            // is then set to about 153 * (1 - 0.4) = 91.
            int adjusted = adjustSaturation(adjustBrightness(rotateHue(averageColor, hue), 0.6F), 0.4F);
            tintColor = adjusted;
        }
        int[] tint = splitRgb(tintColor);
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap background = loadBitmap(2130838614);
        if (background != null) {
            int backgroundWidth = background.getWidth();
            int backgroundHeight = background.getHeight();
            int[] backgroundPixels = new int[backgroundWidth * backgroundHeight];
            background.getPixels(backgroundPixels, 0, backgroundWidth, 0, 0, backgroundWidth, backgroundHeight);
            // multiply each channel by the tint colour, keeping the alpha
            for (int index = -1 + backgroundWidth * backgroundHeight; index >= 0; index--) {
                int pixel = backgroundPixels[index];
                int red = pixel & 0xFF0000;
                // Each channel is multiplied by the tint channel and shifted right by 8. For
                // example, red 200 with tint 153 gives 200 * 153 >> 8 = 119. The unsigned >>>
                // keeps the red product right even when it passes Integer.MAX_VALUE, because
                // 0xFF0000 * 255 still fits in 32 unsigned bits.
                int alphaRedGreen = (pixel & 0xFF000000) | (red * tint[0] >>> 8 & 0xFF0000) | (0xFF00 & (pixel & 0xFF00) * tint[1] >>> 8);
                int blue = pixel & 0xFF;
                backgroundPixels[index] = (alphaRedGreen | (blue * tint[2] >>> 8 & 0xFF));
            }
            // The background is drawn first and the trimmed icon second, so the icon covers it;
            // loadBitmap has already scaled the background to the canvas size.
            canvas.drawBitmap(backgroundPixels, 0, backgroundWidth, 0, 0, backgroundWidth, backgroundHeight, true, null);
        }
        canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, true, null);
        return result;
    }

    /**
     * Scales all channels so the largest becomes brightness * 255. For example, with a max of 200
     * and brightness 0.6, current is 0.784 and 200 becomes 153. Black is returned unchanged.
     */
    private int adjustBrightness(int color, float brightness) {
        int[] channels = splitRgb(color);
        int max = Math.max(channels[0], Math.max(channels[1], channels[2]));
        if (max != 0) {
            float current = 1.0F * max / 255.0F;
            channels[0] = ((int) (brightness * channels[0] / current));
            channels[1] = ((int) (brightness * channels[1] / current));
            channels[2] = ((int) (brightness * channels[2] / current));
            color = packRgb(channels);
        }
        return color;
    }

    /**
     * Keeps the largest channel fixed and rescales each channel's distance below it, so (max -
     * min) / max becomes the given saturation. For example, max 153 and min 51 give current 0.667,
     * and min becomes 153 - 102 * 0.4 / 0.667 = 91. Grey and black are returned unchanged.
     */
    private int adjustSaturation(int color, float saturation) {
        int[] channels = splitRgb(color);
        int min = Math.min(channels[0], Math.min(channels[1], channels[2]));
        int max = Math.max(channels[0], Math.max(channels[1], channels[2]));
        if ((max != 0) && (max != min)) {
            float current = 1.0F * (max - min) / max;
            channels[0] = ((int) (max - (max - channels[0]) * saturation / current));
            channels[1] = ((int) (max - (max - channels[1]) * saturation / current));
            channels[2] = ((int) (max - (max - channels[2]) * saturation / current));
            color = packRgb(channels);
        }
        return color;
    }

    /**
     * Multiplies each pixel's alpha by the alpha of a mask region centred on the image. Nothing
     * happens when the mask is missing or smaller than the image in either dimension; when both
     * are at the target size, the offsets are zero.
     */
    private void cutEdge(int width, int height, int[] pixels) {
        Bitmap mask = loadBitmap(2130838615);
        if (mask != null) {
            int maskWidth = mask.getWidth();
            int maskHeight = mask.getHeight();
            if ((maskWidth >= width) && (maskHeight >= height)) {
                int[] maskPixels = new int[maskWidth * maskHeight];
                mask.getPixels(maskPixels, 0, width, (maskWidth - width) / 2, (maskHeight - height) / 2, width, height);
                // scale each pixel's alpha by the alpha of the centred mask
                for (int index = -1 + width * height; index >= 0; index--)
                    pixels[index] = (pixels[index] & 16777215) + ((pixels[index] >>> 24) * (maskPixels[index] >>> 24) / 255 << 24);
            }
        }
    }

    /**
     * Finds the first index holding the smallest channel and builds the hue from the 120-degree
     * band that index selects plus the positions of the other two channels. Pure green (0,255,0)
     * gives 120, pure blue gives 240 and pure red gives 360. Grey gives 0.
     */
    private float getHue(int color) {
        int[] channels = splitRgb(color);
        int min = Math.min(channels[0], Math.min(channels[1], channels[2]));
        int max = Math.max(channels[0], Math.max(channels[1], channels[2]));
        int delta = max - min;
        float hue;
        if (delta == 0) {
            hue = 0.0F;
        } else {
            int minIndex = 0;
            // Stops at index 2 without comparing it, so index 2 is chosen whenever the minimum is
            // not in the first two channels.
            while ((minIndex < 2) && (min != channels[minIndex]))
                minIndex++;
            hue = 120 * ((minIndex + 1) % 3) + 60.0F * (channels[((minIndex + 2) % 3)] - min) / delta + 60.0F * (max - channels[((1 + minIndex) % 3)]) / delta;
        }
        return hue;
    }

    /**
     * Returns (max - min) / max in the range 0–1, and 0 for black or any grey.
     */
    private float getSaturation(int color) {
        int[] channels = splitRgb(color);
        int min = Math.min(channels[0], Math.min(channels[1], channels[2]));
        int max = Math.max(channels[0], Math.max(channels[1], channels[2]));
        if ((max != 0) && (max != min))
            return (max - min) * 1.0F / max;
        return 0.0F;
    }

    /**
     * Decodes only on a cache miss or after the soft reference has been cleared; the cached bitmap
     * is the scaled one, so every lookup returns a bitmap at the target size.
     */
    private Bitmap loadBitmap(int resId) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> reference = sCache.get(resId);
        if (reference != null)
            bitmap = reference.get();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(ImageUtils2.resources, resId);
            bitmap = scaleBitmap(bitmap);
            this.sCache.put(resId, new SoftReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * Shifts red and green up by a byte each with no clamping and no alpha bits, so every channel
     * must already be in 0–255 to stay in its own byte; (1,2,3) packs to 0x010203.
     */
    private int packRgb(int[] channels) {
        return ((channels[0] << 8) + channels[1] << 8) + channels[2];
    }

    /**
     * Always scales to the shared target size with filtering, whatever the input size.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
        scaled.setDensity(ImageUtils2.thumbnailSize);
        return scaled;
    }

    /**
     * Drops the alpha byte and returns red, green and blue, each in 0–255.
     */
    private int[] splitRgb(int color) {
        int red = (0xFF0000 & color) >> 16;
        int green = (0xFF00 & color) >> 8;
        int blue = color & 0xFF;
        int[] channels = new int[3];
        channels[0] = red;
        channels[1] = green;
        channels[2] = blue;
        return channels;
    }

    /**
     * Entry point for CategoryInfo2; the bitmap passed in is consumed as described at applyTheme.
     */
    @Override
    public Bitmap processImage(Bitmap source) {
        return applyTheme(source);
    }

    /**
     * Rebuilds the colour at the given hue while keeping its min and max channels. The hue is
     * wrapped into 0–360 and split into a 120-degree sector; one channel is set to min, the next
     * rises toward max over the first 60 degrees and the third falls from max over the second 60.
     * For example, with min 50, max 200 and hue 227.5, the result is (50,81,200). Grey is returned
     * unchanged.
     */
    private int rotateHue(int color, float hue) {
        int[] channels = splitRgb(color);
        int min = Math.min(channels[0], Math.min(channels[1], channels[2]));
        int max = Math.max(channels[0], Math.max(channels[1], channels[2]));
        int delta = max - min;
        if (delta != 0) {
            while (hue < 0.0F)
                hue += 360.0F;
            while (hue > 360.0F)
                hue -= 360.0F;
            int sector = (int) Math.floor(hue / 120.0F);
            float offset = hue - 120 * sector;
            float rising = Math.min(offset, 60.0F);
            float falling = Math.max(0.0F, offset - 60.0F);
            int minIndex = (sector + 2) % 3;
            channels[minIndex] = min;
            channels[((2 + minIndex) % 3)] = (int) (min + delta * rising / 60.0F);
            channels[((1 + minIndex) % 3)] = (int) (max - delta * falling / 60.0F);
            color = packRgb(channels);
        }
        return color;
    }
}
