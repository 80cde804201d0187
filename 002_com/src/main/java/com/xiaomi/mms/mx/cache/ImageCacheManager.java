/*
 * Keeps one shared ImageCache per unique name in a static map and creates it on first request. The
 * two lookup methods share that map, so a cache made by either is returned by both for the same
 * name. createCommonImageFetcher builds a fetcher on the application context that uses the shared
 * "common_image_cache" cache with fade-in turned off.
 */
package com.xiaomi.mms.mx.cache;

import android.content.Context;

import com.xiaomi.mms.mx.app.AppGlobals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCacheManager {

    protected static Map<String, ImageCache> imageCaches = new ConcurrentHashMap<String, ImageCache>();

    public static ImageCache getImageCache(Context context, String unique) {
        // Locking the map makes the get-then-put one step, so two callers cannot each create a
        // cache for the same name.
        synchronized (imageCaches) {
            ImageCache cache = imageCaches.get(unique);
            if (cache == null) {
                cache = new ImageCache(context, unique);
                imageCaches.put(unique, cache);
            }
            return cache;
        }
    }

    public static ImageCache getImageCacheForParams(Context context, CacheParams params) {
        synchronized (imageCaches) {
            // Parameters only matter on first creation; a later call for an existing name returns
            // the existing cache and ignores the new params.
            ImageCache cache = imageCaches.get(params.uniqueName);
            if (cache == null) {
                cache = new ImageCache(context, params);
                imageCaches.put(params.uniqueName, cache);
            }
            return cache;
        }
    }

    public static ImageFetcher2 createCommonImageFetcher() {
        ImageFetcher2 fetcher = new ImageFetcher2(AppGlobals.getApplication());
        fetcher.setImageFadeIn(false);
        fetcher.setImageCache(ImageCacheManager.getImageCache(AppGlobals.getApplication(), "common_image_cache"));
        return fetcher;
    }
}
