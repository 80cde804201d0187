package com.android.mms.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.xiaomi.channel.common.controls.ImageViewer.ZoomableImageView;
import com.xiaomi.mms.mx.app.AppGlobals;
import com.xiaomi.mms.mx.cache.ImageCacheManager;

/**
 * Decodes an image of the common image cache, by its disk cache key, at about the screen's size
 * off the UI thread, and shows it in the viewer's page.
 */
class LoadBitmapFromDiskTask extends AsyncTask<Void, Void, Bitmap> {
    private final String mKey;
    private final ZoomableImageView mView;

    LoadBitmapFromDiskTask(String key, ZoomableImageView view) {
        mKey = key;
        mView = view;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        DisplayMetrics metrics = mView.getResources().getDisplayMetrics();
        return ImageCacheManager.getImageCache(AppGlobals.getApplication(), "common_image_cache")
                .loadBitmap(mKey, metrics.widthPixels, metrics.heightPixels, null);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            mView.setBitmap(bitmap);
        }
    }
}
