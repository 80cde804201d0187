/*
 * Captures a file name and a bitmap so that running this task hands both to
 * ContentHelper.saveBitmap.
 */
package miui.mihome.content.theme;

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
        ContentHelper.saveBitmap(filename, bitmap);
    }
}
