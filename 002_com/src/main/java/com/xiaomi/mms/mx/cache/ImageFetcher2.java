package com.xiaomi.mms.mx.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.mms.mx.bitmap.image.BaseImage;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images in views: from the memory cache at once, else through a LoadImageTask (which asks
 * the image for its bitmap and keeps it in the cache). A view is bound to its latest task, so a
 * recycled view never shows an image loaded for its former position.
 */
public class ImageFetcher2 {
    /** State in which loading has been stopped; tasks still running show nothing. */
    static final int STATE_STOPPED = 3;
    static int runningTaskCount;
    private static final Map<ImageView, LoadImageTask> sLoadTasks = new WeakHashMap<>();
    private static final Map<ImageView, Object> sProcessTasks = new WeakHashMap<>();

    final Context mContext;
    ImageCache mImageCache;
    int mState;
    private boolean mFadeIn = true;

    public ImageFetcher2(Context context) {
        this.mContext = context;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.mFadeIn = fadeIn;
    }

    public void setImageCache(ImageCache cache) {
        this.mImageCache = cache;
    }

    /** Stops loading: running tasks finish without showing anything. */
    public void stop() {
        mState = STATE_STOPPED;
    }

    /** One lock object per key, so that loads of one image wait for each other. */
    static String getLockKey(String key) {
        return TextUtils.isEmpty(key) ? null : key.intern();
    }

    static synchronized LoadImageTask getLoadImageTask(ImageView imageView) {
        return imageView == null ? null : sLoadTasks.get(imageView);
    }

    /** The post-processing task (tiling) bound to the view, of the type the caller expects. */
    @SuppressWarnings("unchecked")
    static synchronized <T> T getProcessImageTask(ImageView imageView) {
        return imageView == null ? null : (T) sProcessTasks.get(imageView);
    }

    public void loadImage(BaseImage image, ImageView imageView) {
        Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(image.getMemCacheKey());
        LoadImageTask old = getLoadImageTask(imageView);
        if (old != null) {
            old.cancel(true);
        }
        if (cached != null) {
            synchronized (ImageFetcher2.class) {
                sLoadTasks.remove(imageView);
            }
            displayBitmap(imageView, cached, image);
            return;
        }
        imageView.setImageBitmap(image.getLoadingBitmap());
        LoadImageTask task = new LoadImageTask(this, imageView);
        synchronized (ImageFetcher2.class) {
            sLoadTasks.put(imageView, task);
        }
        task.execute(image);
    }

    Bitmap loadBitmap(BaseImage image) {
        return image.getBitmap(mImageCache);
    }

    void displayBitmap(ImageView imageView, Bitmap bitmap, BaseImage image) {
        if (mFadeIn) {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(200).start();
        }
        image.processImageView(imageView, bitmap);
    }
}
