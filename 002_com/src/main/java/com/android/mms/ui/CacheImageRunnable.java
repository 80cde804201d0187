/*
 * Puts a loaded preview drawable into the loader's shared cache and shows it on the image views
 * that were waiting for it; run() does all the work with the values captured at construction.
 */
package com.android.mms.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.Iterator;

class CacheImageRunnable
    implements Runnable
{
    final PreviewLoaderThread loader;
    final long key;
    final Drawable drawable;
    final long timestamp;
    final ArrayList views;

    CacheImageRunnable(PreviewLoaderThread previewloaderthread, long cacheKey, Drawable image, long time, ArrayList arraylist)
    {
        loader = previewloaderthread;
        key = cacheKey;
        drawable = image;
        timestamp = time;
        views = arraylist;
    }

    public void run()
    {
        // 如果缓存里面已经有了31张图片就先移除开始添加的图片
        while (loader.loader.cache.size() >= 31)
        {
            // Evicts whichever entry the map's iterator yields first, repeating until fewer than
            // 31 remain, so the put below leaves at most 31 entries.
            loader.loader.cache.remove(loader.loader.cache.entrySet().iterator().next().getKey());
        }
        // 创建存在缓存列表里的对象,drawable代表存在缓存列表的图片
        CachedDrawable cachedDrawable = new CachedDrawable(loader.loader);
        cachedDrawable.drawable = drawable;
        cachedDrawable.timestamp = timestamp;
        loader.loader.cache.put(key, cachedDrawable);
        ArrayList arraylist = views;
        ImageView imageView = null;
        // The update step runs after the body, so each view gets the background first and then the
        // drawable.
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); imageView.setImageDrawable(drawable))
        {
            imageView = (ImageView)iterator.next();
            imageView.setBackgroundResource(R.drawable.message_attachment_pic);
        }
    }
}
