/*
 * Holds density-scaled blur filters and a set of preconfigured paints for drawing shadows and
 * outlines. The static block fixes the shared filters and shadow sizes once per process from the
 * screen density. Each instance then sets up its own paints for filtered bitmap drawing, erasing
 * and masking.
 */
package com.android.launcher2;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.TableMaskFilter;

public class BlurPaints {
    public final static int SHADOW_OFFSET;
    public final static int SHADOW_RADIUS;

    private final static BlurMaskFilter outerBlurLarge;
    private final static BlurMaskFilter outerBlurMedium;
    private final static BlurMaskFilter outerBlurSmall;
    private final static BlurMaskFilter outerBlurTiny;
    private final static BlurMaskFilter normalBlurMedium;
    private final static BlurMaskFilter normalBlurLarge;
    private final static BlurMaskFilter normalBlurSmall;
    private final static MaskFilter clipTableMask;

    private final Paint bitmapPaint = new Paint();
    private final Paint alphaPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private int[] tmpLocation = new int[2];

    static {
        // The density is read only once, at class load, so every size below stays fixed for the
        // life of the process.
        float density = LauncherApplication.getScreenDensity();
        // The int casts truncate: at density 1.5 the offset becomes 1 px and the radius 18 px.
        SHADOW_OFFSET = (int) (density * 1.0f);
        SHADOW_RADIUS = (int) (density * 12.0f);
        outerBlurLarge = new BlurMaskFilter(12.0f * density, BlurMaskFilter.Blur.OUTER);
        outerBlurMedium = new BlurMaskFilter(density * 6.0f, BlurMaskFilter.Blur.OUTER);
        outerBlurSmall = new BlurMaskFilter(density * 2.0f, BlurMaskFilter.Blur.OUTER);
        outerBlurTiny = new BlurMaskFilter(density * 1.0f, BlurMaskFilter.Blur.OUTER);
        normalBlurMedium = new BlurMaskFilter(density * 6.0f, BlurMaskFilter.Blur.NORMAL);
        normalBlurLarge = new BlurMaskFilter(4.0f * density, BlurMaskFilter.Blur.NORMAL);
        normalBlurSmall = new BlurMaskFilter(density * 2.0f, BlurMaskFilter.Blur.NORMAL);
        clipTableMask = TableMaskFilter.CreateClipTable(0, 200);
    }

    public BlurPaints() {
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        alphaPaint.setFilterBitmap(true);
        alphaPaint.setAntiAlias(true);

        // DST_OUT removes destination pixels wherever this paint draws, so it erases instead of
        // painting.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setFilterBitmap(true);
        clearPaint.setAntiAlias(true);

        // Each instance builds its own clip table here, with bounds 180 and 255, separate from the
        // shared 0 to 200 table made in the static block.
        maskPaint.setMaskFilter(TableMaskFilter.CreateClipTable(180, 255));
    }
}
