/*
 * Bundles a frame bitmap with its duration and index as public, mutable fields.
 */
package miui.util;

import android.graphics.Bitmap;

public class AnimationFrame {
    public Bitmap bitmap;
    public int mDuration;
    public int mIndex;

    public AnimationFrame(Bitmap bitmap, int duration, int index) {
        this.bitmap = bitmap;
        this.mDuration = duration;
        this.mIndex = index;
    }
}
