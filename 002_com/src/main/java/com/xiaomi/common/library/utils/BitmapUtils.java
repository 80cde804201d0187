/*
 * Produces a new ARGB_8888 bitmap of a requested size from a source bitmap. scaleBitmap chooses
 * between centering a smaller source on a blank canvas and stretching it through resizeBitmap,
 * which hands the drawing to drawBitmapResized. Each drawing canvas is passed to
 * CanvasUtils.release once drawing is done.
 */
package com.xiaomi.common.library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.xiaomi.common.library.DebugLog;
import com.xiaomi.common.library.graphics.CanvasUtils;

public class BitmapUtils {
    private static final boolean LOGV = DebugLog.VERBOSE;

    /**
     * A zero or negative target size returns the source itself, not a copy. Only a source that is
     * smaller in both dimensions is centered unscaled. Any other source is stretched to exactly
     * the target size, without keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) {
        if (targetWidth <= 0 || targetHeight <= 0) {
            return source;
        }

        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();

        if (sourceWidth < targetWidth && sourceHeight < targetHeight) {
            Bitmap scaled = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(scaled);
            float scaleWidth = (float) targetWidth / sourceWidth;
            float scaleHeight = (float) targetHeight / sourceHeight;
            if (scaleWidth > 1 || scaleHeight > 1) {
                // Offsets use integer division. A 40x30 source in a 100x80 target is drawn at (30,
                // 25), leaving transparent margins, and an odd gap such as 41 rounds down to 20.
                canvas.drawBitmap(source, (targetWidth - sourceWidth) / 2,
                        (targetHeight - sourceHeight) / 2, null);
            } else {
                Matrix m = new Matrix();
                m.setScale(scaleWidth, scaleHeight);
                canvas.drawBitmap(source, m, null);
            }
            CanvasUtils.release(canvas,null);
            return scaled;
        } else {
            return resizeBitmap(source, targetWidth, targetHeight, false);
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight, boolean isRecycle) {
        return drawBitmapResized(bitmap, targetWidth, targetHeight,
                Bitmap.Config.ARGB_8888, isRecycle);

    }

    /**
     * Returns null when the input bitmap is null. The copy keeps the source density, and the draw
     * filter turns on bitmap filtering and anti-aliasing for a smoother scale. The source is
     * recycled after drawing only when isRecycle is set, so the caller must not use it afterwards.
     */
    private static Bitmap drawBitmapResized(Bitmap bitmap, int dstWidth, int dstHeight, Bitmap.Config config, boolean isRecycle) {
        Bitmap retBitmap = null;
        if (bitmap != null) {
            retBitmap = Bitmap.createBitmap(dstWidth, dstHeight, config);
            if (retBitmap != null) {
                retBitmap.setDensity(bitmap.getDensity());
                Canvas canvas = new Canvas(retBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0 /* clear */,
                        Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                if (isRecycle) {
                    bitmap.recycle();
                }
                CanvasUtils.release(canvas,null);
            }
        }
        return retBitmap;
    }
}
