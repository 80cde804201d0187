/*
 * Maps a file name to a File inside the context's cache directory.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CacheFiles {

    public static File getCacheFile(Context context, String filename) {
        File cacheFile = null;
        // Null or empty names yield null; nothing is created on disk.
        if (!TextUtils.isEmpty(filename)) {
            cacheFile = new File(context.getCacheDir().getAbsolutePath() + File.separator + filename);
        }
        return cacheFile;
    }
}
