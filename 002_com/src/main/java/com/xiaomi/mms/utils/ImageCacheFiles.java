/*
 * Maps an image id or URL to a file in the shared "common_image_cache" disk directory, named by a
 * disk key, and has MiCloudRichMediaDownloader fetch the image into that file. The two short
 * overloads fix the mode flag at 0 (URL with token) or 1 (id with listener) and call the full
 * method.
 */
package com.xiaomi.mms.utils;

import android.text.TextUtils;

import com.xiaomi.mms.mx.app.AppGlobals;
import com.xiaomi.mms.mx.cache.DiskCache2;
import com.xiaomi.mms.mx.cache.ImageCacheManager;
import com.xiaomi.mms.utils.cache.MxHttpImage;

import java.io.File;

import miui.net.micloudrichmedia.i;

/**
 * Returns the file in the common image disk cache for a remote image and starts
 * downloading the image into that file.
 */
public class ImageCacheFiles {

    public static File getImageCacheFile(String url, int storage, int userId, String token) {
        return getImageCacheFile(url, 0, storage, userId, token, null);
    }

    public static File getImageCacheFile(
            String id, int storage, i uploadListener) {
        return getImageCacheFile(id, 1, storage, 0, null, uploadListener);
    }

    /**
     * Returns null for a null or empty id. Otherwise it returns the file right away, without
     * waiting for any download, and a mode other than 0 or 1 gets the path with no download.
     */
    public static File getImageCacheFile(String id, int isIdUri, int storage, int userId,
                                         String token, i uploadListener) {
        File file = null;
        if (!TextUtils.isEmpty(id)) {
            String cacheKey = MxHttpImage.diskKey(id, isIdUri, userId, userId);
            DiskCache2 cache =
                    ImageCacheManager.getImageCache(AppGlobals.getApplication(), "common_image_cache")
                            .getDiskCache();
            file = new File(cache.getDirectory(), cacheKey);
            if (isIdUri == 1) {
                MiCloudRichMediaDownloader
                        .downloadFile(id, file, storage, uploadListener);
            } else if (isIdUri == 0) {
                // userId fills both sides of the size string, so 120 gives "120x120".
                String thumbSize = String.format("%dx%d", new Object[]{
                        Integer.valueOf(userId), Integer.valueOf(userId)});
                MiCloudRichMediaDownloader.downloadFileWithParams(id, file, storage, thumbSize, token);
            }
        }
        return file;
    }
}
