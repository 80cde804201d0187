/*
 * Describes one image by file path or resource id, lazily reads its pixel dimensions, and decodes
 * a downsampled drawable of it. getWidth triggers a single bounds decode through loadIfNeeded,
 * after which the load is marked done whether or not anything was read. decodeBitmap works from
 * mPath only.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.xiaomi.channel.image.OnlineDataLoadTask;
import com.xiaomi.mms.mx.app.AppGlobals;

public class ImageHolder {
    /**
     * A pixel count equal to the screen area, computed once when the class is loaded.
     */
    public static final int MAX_PIXELS = AppGlobals.screenWidth * AppGlobals.screenHeight;
    public boolean mDecodeEnabled;
    protected int mHeight;
    private boolean mLoadDone;
    public int mOrientation=  1;
    public String mPath;
    public int mResId;
    protected int mWidth;

    public void loadIfNeeded() {
        if (needsLoad()) {
            decodeBounds();
            markLoaded();
        }
    }

    public boolean needsLoad() {
        return !mLoadDone;
    }

    private void markLoaded() {
        mLoadDone = true;
    }
    private void decodeBounds() {
        // An already known width skips decoding.
        if (mWidth > 0)
        { return;}
        // The path takes precedence over the resource id; with decoding disabled or neither source
        // set, width and height stay as they were.
        if ((mDecodeEnabled) && (!TextUtils.isEmpty(mPath))) {
            BitmapFactory.Options localOptions1 = OnlineDataLoadTask.decodeBoundsOptions(new ImageCache(mPath));
            // Clamped to at least 1, so a failed bounds decode yields 1 instead of 0 or a negative
            // value.
            mWidth = Math.max(1, localOptions1.outWidth);
            mHeight = Math.max(1, localOptions1.outHeight);
        } else if ((mDecodeEnabled) && (mResId > 0)) {
            BitmapFactory.Options localOptions2 = OnlineDataLoadTask.decodeBoundsOptions(new ImageCache(mResId));
            mWidth = Math.max(1, localOptions2.outWidth);
            mHeight = Math.max(1, localOptions2.outHeight);
        }
    }

    public int getWidth() {
        loadIfNeeded();
        return this.mWidth;
    }
    public Drawable decodeBitmap(int maxPixels) {
        Bitmap localBitmap = OnlineDataLoadTask.decodeSampledBitmap(this.mPath, maxPixels);
        if (localBitmap != null) {
            return new BitmapDrawable(Resources.getSystem(), localBitmap);
        }
        return null;
    }
    /**
     * Uses a fixed budget of 6000000 pixels; DrawableLoadTask decodes through this method.
     */
    public Drawable decodeDefaultBitmap() {
        return decodeBitmap(6000000);
    }
}
