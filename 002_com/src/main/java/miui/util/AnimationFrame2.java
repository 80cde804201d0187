/*
 * Pairs a bitmap with a delay value; recycle frees the bitmap's pixels when there is a bitmap to
 * free.
 */
package miui.util;

import android.graphics.Bitmap;

class AnimationFrame2 {
    public Bitmap bitmap;
    public int delay;

    public AnimationFrame2(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }

    /**
     * Skips a null bitmap or one already recycled, so calling this twice is harmless.
     */
    public void recycle() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }
}
