/*
 * Runs on the UI thread to hand a composed bitmap to its BitmapProcessor's current callback,
 * skipping that step when the callback is null.
 */
package miui.provider.yellowpage.utils;

import android.graphics.Bitmap;

class ProcessedImageNotifier
        implements Runnable {
    final Bitmap bitmap;
    final BitmapProcessor owner;

    ProcessedImageNotifier(BitmapProcessor bmp, Bitmap bitmap) {
        this.owner = bmp;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onLoaded(bitmap);
    }
}
