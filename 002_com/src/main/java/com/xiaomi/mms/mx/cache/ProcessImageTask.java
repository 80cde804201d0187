/*
 * Turns an already-loaded bitmap into a tiled drawable on a background thread, passing 4096 to
 * ImageTiler. Back on the UI thread it lets the image process the view and sets the drawable only
 * if the view is still bound to this task. The view is held weakly, like in LoadImageTask.
 */
package com.xiaomi.mms.mx.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.xiaomi.channel.image.ImageTiler;
import com.xiaomi.mms.mx.bitmap.image.BaseImage;

import java.lang.ref.WeakReference;

class ProcessImageTask extends AsyncTask<Void, Void, Drawable> {
    private final WeakReference<ImageView> imageViewRef;
    final ImageFetcher2 fetcher;
    private Bitmap bitmap;
    private BaseImage image;

    public ProcessImageTask(ImageFetcher2 fetcher, ImageView imageView, Bitmap cachedImage, BaseImage image) {
        this.fetcher = fetcher;
        bitmap = cachedImage;
        this.image = image;
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);
        final ImageView imageView = getAttachedImageView();
        // processImageView runs even when the view is no longer attached, in which case it
        // receives a null view.
        if (image != null) {
            image.processImageView(imageView, bitmap);
        }
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        return ImageTiler.createTiledDrawable(fetcher.mContext.getResources(), bitmap, 4096);
    }

    /**
     * Yields null once the view has been rebound to a different ProcessImageTask or collected, so
     * that an outdated drawable is not set.
     */
    private ImageView getAttachedImageView() {
        final ImageView imageView = imageViewRef.get();
        final ProcessImageTask processImageTask = ImageFetcher2.getProcessImageTask(imageView);
        if (this == processImageTask) {
            return imageView;
        }

        return null;
    }
}
