/*
 * Decodes an ImageHolder's bitmap off the main thread for a ZoomableImageView and hands the result
 * back to the viewer. onPreExecute snapshots the viewer's current image and sets its mFullLoading
 * flag. doInBackground decodes that image. onPostExecute either installs the drawable with
 * shrink-only fitting and notifies the listener, or clears mFullLoading when decoding produced
 * nothing.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

public class DrawableLoadTask extends AsyncTask<Void, Void, Drawable>
{
    private ImageHolder mImage;
    final ZoomableImageView mViewer;

    protected DrawableLoadTask(ZoomableImageView viewer)
    {
        this.mViewer = viewer;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The image is captured on the main thread before the background step, so a later change
        // to the viewer's mImage does not change which image this task decodes.
        this.mImage = this.mViewer.mImage;
        this.mViewer.mFullLoading = true;
    }

    @Override
    protected Drawable doInBackground(Void[] paramArrayOfVoid)
    {
        return this.mImage != null ? this.mImage.decodeDefaultBitmap() : null;
    }

    @Override
    protected void onPostExecute(Drawable drawable)
    {
        super.onPostExecute(drawable);
        if (drawable != null)
        {
            this.mViewer.setShrinkOnly(true);
            this.mViewer.setDrawableIfBetter(drawable);
            if (this.mViewer.mListener != null)
                this.mViewer.mListener.onImageLoaded(this.mImage.mPath, drawable);
        }
        else
        {
            this.mViewer.mFullLoading = false;
        }
    }
}
