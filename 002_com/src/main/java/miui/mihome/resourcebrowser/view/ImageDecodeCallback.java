/*
 * Two-stage callback for an AsyncDecodeImageView: a finished download starts an asynchronous
 * decode with this same callback, and a finished decode puts the bitmap into the view.
 */
package miui.mihome.resourcebrowser.view;

import android.graphics.Bitmap;

import miui.mihome.resourcebrowser.util.JobCallback;
import miui.mihome.resourcebrowser.util.ResourceTarget;

class ImageDecodeCallback implements JobCallback {
    final AsyncDecodeImageView imageView;

    ImageDecodeCallback(AsyncDecodeImageView asyncDecodeImageView) {
        this.imageView = asyncDecodeImageView;
    }

    @Override
    public void handleDownloadResult(boolean isSucceed, ResourceTarget target) {
        // Compared with the view's current request so that a result for a request the view no
        // longer holds is dropped; failed results are dropped as well.
        if (isSucceed && target.isSameAs(this.imageView.request)) {
            this.imageView.decoder.decodeImageAsync(target, this);
        }
    }

    @Override
    public void handleDecodeResult(boolean isSucceed, ResourceTarget target, Bitmap data) {
        if (isSucceed && target.isSameAs(this.imageView.request)) {
            this.imageView.setImageBitmap(data);
        }
    }
}
