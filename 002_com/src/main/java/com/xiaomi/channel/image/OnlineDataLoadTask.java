package com.xiaomi.channel.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.channel.common.controls.ImageViewer.ImageCache;
import com.xiaomi.mms.mx.app.AppGlobals;

/** Helpers of the image loaders: network check, size probing and sampled decoding. */
public final class OnlineDataLoadTask {
    private OnlineDataLoadTask() {
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The image's size (outWidth/outHeight, -1 when it can't be read) without decoding it. */
    public static BitmapFactory.Options decodeBoundsOptions(ImageCache source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (source.path != null) {
            BitmapFactory.decodeFile(source.path, options);
        } else {
            BitmapFactory.decodeResource(AppGlobals.getApplication().getResources(), source.resId, options);
        }
        return options;
    }

    /**
     * The file decoded at the largest power-of-two sample size that keeps it within maxPixels
     * (e.g. a 4000x3000 image with 6,000,000 pixels allowed is read at 1/2); null if unreadable.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxPixels) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = decodeBoundsOptions(new ImageCache(path));
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
