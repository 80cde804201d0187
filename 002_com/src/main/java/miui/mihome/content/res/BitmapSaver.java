/*
 * Wraps a filename and a bitmap as a Runnable that saves the bitmap with BitmapUtils.saveBitmap
 * when run.
 */
package miui.mihome.content.res;

import android.graphics.Bitmap;

final class BitmapSaver implements Runnable {
    final Bitmap bitmap;
    final String filename;

    BitmapSaver(String filename, Bitmap bitmap) {
        this.filename = filename;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        BitmapUtils.saveBitmap(this.filename, this.bitmap);
    }
}
