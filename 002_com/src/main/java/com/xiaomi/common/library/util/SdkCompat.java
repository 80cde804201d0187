package com.xiaomi.common.library.util;

/**
 * Compatibility switches that the launcher's image code consults.
 */
public class SdkCompat {
    /**
     * Whether blurs take the pixel-array filter instead of ImageUtils.fastBlur. Nothing in the app
     * requests it, so it is off.
     */
    public static boolean useJavaImageFilter() {
        return false;
    }
}
