package com.xiaomi.common.library.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Canvas helpers of the common library.
 */
public class CanvasUtils {
    private CanvasUtils() {
    }

    /**
     * Lets the canvas go of the bitmap it drew into, pointing it at the given one instead (null
     * for none), so that the drawn bitmap is held only by its users.
     */
    public static void release(Canvas canvas, Bitmap bitmap) {
        canvas.setBitmap(bitmap);
    }
}
