package com.android.thememanager.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One of the three pages of a WallpaperView (the shown wallpaper and its neighbours): its bitmap,
 * the list position it shows (id), and whether it is loaded or may be moved to without one.
 */
class WallpaperPage {
    private final WallpaperView view;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    Bitmap bitmap;
    boolean navigable;
    boolean loaded;
    int id = Integer.MIN_VALUE;

    WallpaperPage(WallpaperView view) {
        this.view = view;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap's height when it fills the view's width; the view's height without a bitmap. */
    int getBitmapHeight() {
        if (this.bitmap == null || this.bitmap.getWidth() == 0) {
            return this.view.getHeight();
        }
        return this.bitmap.getHeight() * this.view.getWidth() / this.bitmap.getWidth();
    }

    void draw(Canvas canvas, Rect rect) {
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, null, rect, this.paint);
        }
    }

    /** A finger's move shifts the pages with it; when it lifts, they settle on a page. */
    void drag(float deltaX, boolean last) {
        this.view.shiftBy(Math.round(deltaX));
        if (last) {
            this.view.settle();
        }
    }

    /** A page holds no move of its own: the view's page rect, laid out again with it, holds it. */
    void reset() {
    }
}
