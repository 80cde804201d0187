/*
 * Adds zoom and pan to FitImageView by composing two matrices: mDrawMatrix holds the base fit and
 * mZoomMatrix holds user zoom and pan, and their product mDisplayMatrix is what the view draws
 * with. Zoom changes go through zoomTo, which scales mZoomMatrix about a pivot and then recenters.
 * animateZoom and ZoomAnimator step zoomTo over time and finish with loadFullImage, which starts a
 * DrawableLoadTask to swap in a larger decode. The overflow and pan queries map the drawable's
 * bounds through the display matrix to report how far the image extends past each edge of the
 * view.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.xiaomi.mms.mx.app.TaskRunner;

public class ZoomableImageView extends FitImageView {
    /**
     * loadFullImage returns early while this is set; DrawableLoadTask sets it and clears it only
     * when decoding fails, and loadFullImage also sets it when the full image is already shown.
     */
    protected boolean mFullLoading;
    /**
     * Last mode passed to zoomToMode.
     */
    private int mZoomMode = 2;
    protected Matrix mZoomMatrix = new Matrix();
    private final DisplayMetrics mMetrics = new DisplayMetrics();
    private boolean mAnimateOnSet = true;
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Scratch array reused by getMatrixValue.
     */
    private final float[] mMatrixValues = new float[9];
    /**
     * Bound to the constructing thread's looper, so ZoomAnimator frames run on that thread.
     */
    final Handler mHandler = new Handler();
    /**
     * 3 divided by the fit scale; zoom mode 2 targets a third of it, which is the zoom that shows
     * the drawable at intrinsic size. Example: a fit scale of 0.5 gives 6, and mode 2 zooms to 2.
     */
    float mBaseScale = 1.0F;

    /**
     * Optional; DrawableLoadTask notifies it when a decode succeeds.
     */
    ItemViewProvider mListener;

    public ZoomableImageView(Context paramContext)
    {
        super(paramContext);
        init();
    }

    public ZoomableImageView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        init();
    }

    public ZoomableImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        init();
    }
    /**
     * Reads the display metrics into mMetrics and turns off click and long-click handling.
     */
    private void init()
    {
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.mMetrics);
        setClickable(false);
        setLongClickable(false);
    }

    @Override
    protected boolean fitToView() {
        boolean fitted;
        // The zoom matrix is reapplied on top of the new fit, so user zoom and pan survive a
        // refit; if the base fit bailed out because the view has no size, nothing is applied.
        if (!super.fitToView()) {
            fitted = false;
        } else {
            Drawable localDrawable = getDrawable();
            float scale;
            if ((this.mLoaded) && (localDrawable != null)) {
                float matrixValue = getMatrixScale(this.mDrawMatrix);
                // A zero scale entry is treated as 1 so mBaseScale stays finite.
                if (matrixValue == 0.0F) {
                    scale = 1.0F;
                } else {
                    scale = matrixValue;
                }
                this.mBaseScale = 1.0F;
                // Example: a fit scale of 0.25 gives mBaseScale 12.
                this.mBaseScale = (this.mBaseScale * 3.0F / scale);
                this.mDisplayMatrix.set(this.mDrawMatrix);
                this.mDisplayMatrix.postConcat(this.mZoomMatrix);
                setImageMatrix(this.mDisplayMatrix);
            }
            fitted = true;
        }
        return fitted;
    }
    public float getBaseScale() {
        return this.mBaseScale;
    }
    /**
     * Maps the drawable's intrinsic bounds through the current display matrix to get its rectangle
     * in view coordinates; with no drawable it maps an empty rect at the origin.
     */
    private RectF getDisplayRect() {
        Matrix localMatrix = getDisplayMatrix();
        RectF rect;
        Drawable localDrawable = getDrawable();
        if (localDrawable != null) {
            rect = new RectF(0.0F, 0.0F, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
        } else {
            rect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        }
        localMatrix.mapRect(rect);
        return rect;
    }
    /**
     * Checked only when loaded and either long or zoomed past 1; the edges are truncated to whole
     * pixels, so a top of -0.5 or a bottom 0.7 past the view does not count.
     */
    public boolean needsVerticalPan() {
        boolean needsPan = false;
        if (mLoaded) {
            if ((this.mLongImage) || (!(getScale() <= 1.0F))) {
                RectF localRectF = getDisplayRect();
                if (((int) localRectF.top < 0) || ((int) localRectF.bottom > getHeight()))
                    needsPan = true;
            }
        }
        return needsPan;
    }
    /**
     * Pixels of the image hidden above the view; 0 when not loaded or not overflowing. Example: a
     * top of -120.6 gives 120.
     */
    public int getTopOverflow() {
        int overflow = 0;
        if (this.mLoaded)
            overflow = Math.max((int) -getDisplayRect().top, 0);
        return overflow;
    }
    /**
     * Example: a bottom of 1080.9 in a 1000-high view gives 80.
     */
    public int getBottomOverflow() {
        int overflow = 0;
        if (this.mLoaded)
            overflow = Math.max((int) getDisplayRect().bottom - getHeight(), 0);
        return overflow;
    }
    /**
     * The horizontal overflows work like the vertical ones but stay as floats without truncation.
     */
    public float getLeftOverflow() {
        if (this.mLoaded)
            return Math.max(-getDisplayRect().left, 0.0F);
        else
            return 0.0F;
    }
    public float getRightOverflow() {
        if (this.mLoaded)
            return Math.max(getDisplayRect().right - getWidth(), 0.0F);
        else
            return 0.0F;
    }
    /**
     * Routes through setDrawableIfBetter, so once loaded a bitmap narrower than the current
     * drawable is ignored.
     */
    @Override
    public void setImageBitmap(Bitmap paramBitmap) {
        setDrawableIfBetter(new BitmapDrawable(getResources(), paramBitmap));
    }

    /**
     * Bypasses the narrower-drawable check made in setImageBitmap.
     */
    public void setBitmap(Bitmap paramBitmap) {
        super.setImageBitmap(paramBitmap);
    }


    /**
     * For each requested axis, an image smaller than the view is centered; otherwise a gap at the
     * leading edge is closed first, then one at the trailing edge. Example: a 400-high image with
     * top 50 in a 1000-high view moves by 250 to top 300.
     */
    public void center (boolean horizontal, boolean vertical)
    {
        if (!this.mLoaded)
            return;
        float deltaX = 0.0F;
        float deltaY;
        RectF localRectF = getDisplayRect();
        float rectHeight = localRectF.height();
        float rectWidth = localRectF.width();
        if (vertical) {
            int viewHeight = getHeight();
            if (rectHeight < viewHeight)
                deltaY = (viewHeight - rectHeight) / 2.0F - localRectF.top;
            else if (localRectF.top > 0.0F)
                deltaY = -localRectF.top;
            else if (localRectF.bottom < viewHeight)
                deltaY = getHeight() - localRectF.bottom;
            else
                deltaY = 0.0F;
        } else {
            deltaY = 0.0F;
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rectWidth < viewWidth)
                deltaX = (viewWidth - rectWidth) / 2.0F - localRectF.left;
            else if (localRectF.left > 0.0F)
                deltaX = -localRectF.left;
            else if (localRectF.right < viewWidth)
                deltaX = viewWidth - localRectF.right;
        }
        // The correction goes into mZoomMatrix, so it persists through refits.
        translateZoom(deltaX, deltaY);
        updateDisplayMatrix();
        invalidate();
    }

    /**
     * true aligns the image's left edge with the view's left, false aligns its right edge with the
     * view's right; the vertical position is untouched.
     */
    public void scrollToEdge(boolean paramBoolean) {
        if (!this.mLoaded)
            return;
        RectF localRectF = getDisplayRect();
        if (paramBoolean) {
            translateZoom(-localRectF.left, 0.0F);
        } else {
            translateZoom(getWidth() - localRectF.right, 0.0F);
        }
        updateDisplayMatrix();
        invalidate();
    }

    protected float getMatrixValue(Matrix paramMatrix, int paramInt)
    {
        paramMatrix.getValues(this.mMatrixValues);
        return this.mMatrixValues[paramInt];
    }

    /**
     * Reads the X scale entry; with only uniform scales and translations applied, it is the
     * overall scale.
     */
    protected float getMatrixScale(Matrix paramMatrix)
    {
        return getMatrixValue(paramMatrix, 0);
    }

    /**
     * The user zoom alone, excluding the base fit; 1 means unzoomed.
     */
    public float getScale()
    {
        return getMatrixScale(this.mZoomMatrix);
    }


    /**
     * Long images go to mode 4, zoomed-in images back to mode 0, and anything else to mode 3, each
     * animated over 300 ms.
     */
    public void switchMode() {
        if (!mLoaded)
            return;
        if (mLongImage)
            zoomToMode(4, 300.0F);
        else if (getScale() > 1.0F)
            zoomToMode(0, 300.0F);
        else
            zoomToMode(3, 300.0F);
    }

    /**
     * Zoom modes: 0 resets the zoom, 1 fills the view, 2 goes back to the base scale,
     * 3 zooms in three times, 4 shows a long image at its natural size.
     */
    private void zoomToMode(int zoomTo, float time) {
        float toScale = 1.0F;
        mZoomMode = zoomTo;
        // Mode 0 and any unlisted mode keep the target at 1, which undoes the zoom.
        if (mZoomMode != 0) {
            if (mZoomMode == 3) {
                toScale = 3.0F;
            }
            else if (mZoomMode == 1) {
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                Drawable drawable = ZoomableImageView.this.getDrawable();
                float drawableWidth = drawable.getIntrinsicWidth();
                float drawableHeight = drawable.getIntrinsicHeight();
                float scaleW;
                float scaleH;
                if (mCurrentOrientation / 90 % 2 == 0) {
                    scaleW = width / drawableWidth;
                    scaleH = height / drawableHeight;
                } else {
                    scaleW = height / drawableWidth;
                    scaleH = width / drawableHeight;
                }
                float matrixScale = getMatrixScale(mDrawMatrix);
                // Dividing by the fit scale turns the crop scale into a zoom factor: fit 0.5 and
                // crop 0.8 give a zoom of 1.6.
                toScale = Math.max(scaleW, scaleH) / matrixScale;
            } else if (mZoomMode == 2) {
                toScale = this.mBaseScale / 3.0F;
            } else if (mZoomMode == 4) {
                float matrixScale = getMatrixScale(mDrawMatrix);
                // When currently zoomed below 1, mode 4 returns to 1; otherwise the zoom cancels
                // the fit scale so the image shows at intrinsic size.
                if (!(getScale() < 1.0F)) {
                    toScale = 1.0F / matrixScale;
                }
            }
        }
        // A non-positive time becomes 100 ms, so this method always animates.
        if (time <= 0.0F) time = 100.0F;
        animateZoom(toScale, time);
    }

    /**
     * Refreshes the product before returning it, so callers see the latest zoom and pan.
     */
    protected Matrix getDisplayMatrix() {
        updateDisplayMatrix();
        return mDisplayMatrix;
    }

    /**
     * The zoom is applied after the fit, so zoom pivots and pans are in view coordinates.
     */
    protected void updateDisplayMatrix() {
        this.mDisplayMatrix.set(this.mDrawMatrix);
        this.mDisplayMatrix.postConcat(this.mZoomMatrix);
        setImageMatrix(this.mDisplayMatrix);
    }

    /**
     * Takes an absolute zoom and turns it into a factor relative to the current one; example: at
     * zoom 2, a request for 3 post-scales by 1.5. Recentering afterwards closes any gap the scale
     * opened.
     */
    public void zoomTo(float toScale, float pivotX, float pivotY) {
        float curScale = toScale / getScale();
        mZoomMatrix.postScale(curScale, curScale, pivotX, pivotY);
        center(true, true);
    }

    // Loads the full-size image unless it is already shown or being loaded.
    public void loadFullImage() {
        if (mFullLoading)
            return;
        // A new decode starts unless the shown drawable's width already equals the holder's bounds
        // width; in that case the flag is only set, so later calls return at once.
        if (!mLoaded || getDrawable() == null || mImage == null || getDrawable().getIntrinsicWidth() != mImage.getWidth()) {
            TaskRunner.execute(1, new DrawableLoadTask(this), new Void[0]);
        } else {
            mFullLoading = true;
        }
    }

    @Override
    public void setImageDrawable(Drawable paramDrawable) {
        // mLoaded is set before the superclass refit, so a drawable set directly is scaled, and
        // mAnimateOnSet decides whether an animation restarts.
        this.mLoaded = true;
        super.setImageDrawable(paramDrawable, mAnimateOnSet);
    }

    public void postZoomAnimation(float scale, float centerX, float centerY, float duration) {
        // The step is the linear rate per millisecond from the current zoom to the target.
        // Example: from 1 to 3 over 300 ms gives about 0.00667; animateZoom only calls this with a
        // positive duration.
        float step = (scale - getScale()) / duration;
        float curScale = getScale();
        long startMS = System.currentTimeMillis();
        mHandler.post(new ZoomAnimator(this, duration, startMS, curScale, step,
                centerX, centerY));
    }

    /**
     * Pivots on the view center; a non-positive duration zooms at once and then requests the full
     * image, as the last animation frame does.
     */
    public void animateZoom(float scale, float duration) {
        float centerX = getWidth() / 2.0F;
        float centerY = getHeight() / 2.0F;
        if (duration > 0.0F) {
            postZoomAnimation(scale, centerX, centerY, duration);
        } else {
            zoomTo(scale, centerX, centerY);
            loadFullImage();
        }
    }
    /**
     * Only alters mZoomMatrix; the change is not shown until updateDisplayMatrix runs, as center,
     * scrollToEdge and panBy do after calling this.
     */
    protected void translateZoom(float x, float y) {
        mZoomMatrix.postTranslate(x, y);
    }

    public void panBy(float x, float y) {
        translateZoom(x, y);
        updateDisplayMatrix();
        invalidate();
    }

    /**
     * Tries the pan on copies of both matrices, leaving the view untouched, and reports whether
     * moving by deltaY would leave a gap above or below the image.
     */
    public boolean canScrollVertically(float deltaY) {
        Matrix localMatrix1 = new Matrix();
        localMatrix1.set(this.mDrawMatrix);
        Matrix localMatrix2 = new Matrix();
        localMatrix2.set(this.mZoomMatrix);
        localMatrix2.postTranslate(0.0F, deltaY);
        localMatrix1.postConcat(localMatrix2);
        Drawable localDrawable = getDrawable();
        RectF localRectF;
        if (localDrawable != null)
            localRectF = new RectF(0.0F, 0.0F, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
        else
            localRectF = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        localMatrix1.mapRect(localRectF);
        return localRectF.top > 0.0F || getHeight() - localRectF.bottom > 0.0F;
    }
    /**
     * True while the image's bottom extends below the view's bottom edge.
     */
    public boolean canPanDown() {
        return getBottomDelta() > 0.0F;
    }

    /**
     * True while part of the image lies above the view's top edge.
     */
    public boolean canPanUp() {
        return getDisplayRect().top < 0.0F;
    }

    public float getBottomDelta() {
        return getDisplayRect().bottom - getHeight();
    }

    public float getDisplayTop() {
        return getDisplayRect().top;
    }
}
