/*
 * Draws three wallpaper pages side by side, with the centre page in pageRect and its neighbours
 * beside it, and moves them horizontally. pageRect is built on the first draw and moved by
 * shiftBy. settle decides whether a drag returns to the centre page or carries on to a neighbour,
 * and passes the distance to FlingAnimator. When flipped, pageRect is inset vertically so the
 * centre bitmap sits mid-view.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.thememanager.util.ThemeUtils;

public class WallpaperView extends View {

    Point screenSize;
    private final WallpaperPage leftPage = new WallpaperPage(this);
    final WallpaperPage centerPage = new WallpaperPage(this);
    private final WallpaperPage rightPage = new WallpaperPage(this);
    int pageWidth;
    int pageHeight;
    Rect pageRect = null;
    WallpaperListener listener;
    boolean flipped;

    public WallpaperView(Context context) {
        this(context, null);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(WallpaperListener listener) {
        this.listener = listener;
    }

    public boolean hasPageRect() {
        return pageRect != null && getWidth() != 0;
    }

    /**
     * The screen size is read only on the first call; later calls change only the page size.
     */
    public void setSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        if (screenSize == null) {
            screenSize = new Point();
            screenSize.x = mContext.getResources().getDisplayMetrics().widthPixels;
            screenSize.y = mContext.getResources().getDisplayMetrics().heightPixels;
        }
    }

    private WallpaperPage getPage(int delta) {
        return delta < 0 ? leftPage : delta > 0 ? rightPage : centerPage;
    }

    /**
     * A negative delta selects the left page, a positive one the right, and zero the centre. The
     * transparent flag is stored as navigable, which lets settle move onto a neighbour that has no
     * bitmap.
     */
    public void setPage(int delta, Bitmap bitmap, int id, boolean transparent, boolean loaded) {
        WallpaperPage page = getPage(delta);
        page.setBitmap(bitmap);
        page.navigable = transparent;
        page.loaded = loaded;
        page.id = id;
    }

    public int getPageId(int delta) {
        WallpaperPage page = getPage(delta);
        return page.id;
    }

    /**
     * A bitmap counts only once its page is also marked loaded.
     */
    public boolean hasBitmap(int delta) {
        WallpaperPage page = getPage(delta);
        return page.bitmap != null && page.loaded;
    }

    /**
     * All three pages get the id Integer.MIN_VALUE, and getPageId reports that value until setPage
     * runs again.
     */
    public void reset() {
        setPage(0, null, Integer.MIN_VALUE, false, false);
        setPage(+1, null, Integer.MIN_VALUE, false, false);
        setPage(-1, null, Integer.MIN_VALUE, false, false);
    }

    private int computeCenterOffset() {
        int height = getHeight();
        return (height - centerPage.getBitmapHeight()) / 2;
    }

    private Rect computePageRect() {
        int offset = flipped ? computeCenterOffset() : 0;
        return new Rect(0, offset, getWidth(), getHeight() - offset);
    }

    /**
     * Always takes the full display size, whatever measure specs the parent gives.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = ThemeUtils.getDisplayMetrics(mContext);
        setMeasuredDimension(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageRect == null) {
            pageRect = computePageRect();
        }
        // The left page is drawn only after the centre has moved right. The right page is drawn
        // whenever the centre's right edge is within the view, including at rest, where it sits
        // just past the edge.
        if (pageRect.left + 0 > 0) {
            Rect rect = new Rect();
            rect.right = pageRect.left + 0;
            rect.left = rect.right - pageRect.width();
            rect.top = pageRect.top;
            rect.bottom = rect.top + pageRect.height();
            leftPage.draw(canvas, rect);
        }
        centerPage.draw(canvas, pageRect);
        if (pageRect.right + 0 <= getWidth()) {
            Rect rect = new Rect();
            rect.left = pageRect.right + 0;
            rect.right = rect.left + pageRect.width();
            rect.top = pageRect.top;
            rect.bottom = rect.top + pageRect.height();
            rightPage.draw(canvas, rect);
        }
    }

    public void dragBy(float deltaX, boolean z) {
        centerPage.drag(deltaX, z);
    }

    /**
     * Example with width 1080: an offset of 300 is over a quarter of the width (270). If the left
     * page has a bitmap or is navigable, the fling covers the remaining 780 to the right. An
     * offset of 200, or no left page, flings 200 back to the left.
     */
    public void settle() {
        int offset = pageRect.left;
        if (offset != 0) {
            int abs = Math.abs(offset);
            int width = pageRect.width();
            int norm = -offset / abs;
            int distance = abs;
            if (abs > 0.25f * width && (offset > 0 && (leftPage.bitmap != null || leftPage.navigable) || offset < 0 && (rightPage.bitmap != null || rightPage.navigable))) {
                distance = width - abs;
                norm = offset / abs;
            }
            new FlingAnimator(this).start(distance * norm);
        }
    }

    public void shiftBy(int delta) {
        if (delta != 0) {
            pageRect.left += delta;
            pageRect.right += delta;
            invalidate();
        }
    }

    /**
     * pageRect is rebuilt so that any drag offset is cleared and the flipped inset is recomputed.
     */
    final void resetPages() {
        this.leftPage.reset();
        this.centerPage.reset();
        this.rightPage.reset();
        pageRect = computePageRect();
    }

    public void setFlipped(boolean on) {
        flipped = on;
    }

    /**
     * The offset is the vertical centring inset, negated when leaving the flipped state, and a
     * zero inset starts no animation. flipped itself is not changed here.
     */
    public void animateFlip(boolean upward) {
        if (upward != flipped) {
            int offset = computeCenterOffset();
            if (flipped) offset = -offset;
            if (offset != 0) {
                SnapAnimator animator = new SnapAnimator(this);
                animator.animate(offset, 5, 10);
            }
        }
    }

    public boolean isFlipped() {
        return flipped;
    }
}
