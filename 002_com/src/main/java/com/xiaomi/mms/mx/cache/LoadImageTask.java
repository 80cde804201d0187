/*
 * Loads one image off the UI thread for an ImageView. It checks the memory cache first, otherwise
 * calls fetcher.loadBitmap, stores any result in the cache, and shows it only if the view is still
 * bound to this task. Only a weak reference to the view is held. runningTaskCount goes up in
 * onPreExecute and down again in onCancelled or in onPostExecute.
 */
package com.xiaomi.mms.mx.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.mms.mx.bitmap.image.BaseImage;

import java.lang.ref.WeakReference;

class LoadImageTask extends AsyncTask<BaseImage, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewRef;
    final ImageFetcher2 fetcher;
    BaseImage image;

    public LoadImageTask(ImageFetcher2 fetcher, ImageView imageView) {
        this.fetcher = fetcher;
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ImageFetcher2.runningTaskCount++;
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        ImageFetcher2.runningTaskCount--; // Subtract to lower value
    }

    @Override
    protected Bitmap doInBackground(BaseImage... params) {
        image = params[0];
        Bitmap bitmap = null;
        // Loads of the same key are serialized on this lock, so a second task waits and then finds
        // the first task's bitmap in memory. An empty lock key means nothing is loaded and null is
        // returned.
        String lock = ImageFetcher2.getLockKey(image.getMemCacheKey());
        if (!TextUtils.isEmpty(lock)) {
            synchronized (lock) {
                bitmap = fetcher.mImageCache.getBitmapFromMemCache(image.getMemCacheKey());
                if (bitmap == null) { // Not found in memory cache
                    // Loading is skipped if the task was cancelled, if the view has been rebound
                    // to another task, or if fetcher.mState is 3.
                    if (!isCancelled() && getAttachedImageView() != null && fetcher.mState != 3) {
                        bitmap = fetcher.loadBitmap(image);
                    }
                }
                if (bitmap != null && fetcher.mImageCache != null) {
                    fetcher.mImageCache.addBitmapToCache(image.getMemCacheKey(), bitmap);
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap value) {
        ImageFetcher2.runningTaskCount--; // Subtract to lower value
        // A result that arrives after cancellation, or while mState is 3, is dropped.
        if (isCancelled() || fetcher.mState == 3) {
            value = null;
        }

        final ImageView imageView = getAttachedImageView();
        if (value != null && imageView != null) {
            fetcher.displayBitmap(imageView, value, image);
        }
    }

    /**
     * Returns the view only while its current LoadImageTask is this one; a recycled view rebound
     * to a newer task gives null, so stale bitmaps are never shown there.
     */
    private ImageView getAttachedImageView() {
        final ImageView imageView = imageViewRef.get();
        final LoadImageTask loadImageTask = ImageFetcher2.getLoadImageTask(imageView);
        if (this == loadImageTask) {
            return imageView;
        }

        return null;
    }
}
