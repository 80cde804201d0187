/*
 * Gives the app's cache directory path and a fixed thumbnails zip name, which ignores its context.
 */
package com.miui.yellowpage.utils;

import android.content.Context;

public class CachePaths {
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getThumbnailsZipName(Context context) {
        return "thumbnails.zip";
    }
}
