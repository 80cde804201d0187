/*
 * An ImageView that always draws through its own matrix, mDrawMatrix, and recomputes it to center
 * and scale the drawable when the drawable or the view size changes, or when the holder's
 * orientation differs at draw time. init swaps the scale type to MATRIX but remembers whether
 * CENTER_CROP was requested, so fitToView can fill the view instead of fitting inside it. Scaling
 * only happens once mLoaded is set. setDrawableIfBetter and setDrawableWithoutLayout let a wider
 * drawable replace the current one without requesting a relayout.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitImageView extends ImageView {
    /**
     * Set once a drawable has been accepted; until then fitToView only centers the drawable
     * without scaling it, and setDrawableIfBetter accepts any drawable.
     */
    protected boolean mLoaded;
    protected ImageHolder mImage;
    /**
     * True only while setDrawableWithoutLayout runs; requestLayout checks it.
     */
    protected boolean mSettingDrawable;
    /**
     * Copied from the holder on each loaded fit and compared with it in onDraw; values whose
     * quotient by 90 is odd swap width and height when fitting.
     */
    protected int mCurrentOrientation;
    /**
     * Set by fitToView when the image is more than mLongRatio times taller than wide; it makes
     * fitToView pin the image to the top instead of centering it.
     */
    protected boolean mLongImage;
    private boolean mCenterCrop;
    protected Matrix mDrawMatrix;
    private float mLongRatio;
    private boolean mShrinkOnly;
    private boolean mAutoStartAnimation;

    public FitImageView(Context paramContext) {
        super(paramContext);

        this.mCenterCrop = false;
        this.mDrawMatrix = new Matrix();
        this.mSettingDrawable = false;
        this.mLongImage = false;
        this.mLongRatio = 2.0F;
        this.mShrinkOnly = false;
        this.mAutoStartAnimation = true;

        init();
    }

    public FitImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);

        this.mCenterCrop = false;
        this.mDrawMatrix = new Matrix();
        this.mSettingDrawable = false;
        this.mLongImage = false;
        this.mLongRatio = 2.0F;
        this.mShrinkOnly = false;
        this.mAutoStartAnimation = true;

        init();
    }

    public FitImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);

        this.mCenterCrop = false;
        this.mDrawMatrix = new Matrix();
        this.mSettingDrawable = false;
        this.mLongImage = false;
        this.mLongRatio = 2.0F;
        this.mShrinkOnly = false;
        this.mAutoStartAnimation = true;

        init();
    }

    /**
     * When true, fitToView caps its scale at 1 so the drawable is not enlarged beyond its
     * intrinsic size.
     */
    public void setShrinkOnly(boolean paramBoolean) {
        this.mShrinkOnly = paramBoolean;
    }

    /**
     * Runs after the super constructor has applied any XML scaleType, so a CENTER_CROP from
     * attributes is captured before MATRIX replaces it; MATRIX is needed for setImageMatrix to
     * take effect.
     */
    private void init() {
        ImageView.ScaleType localScaleType = getScaleType();
        if (ScaleType.CENTER_CROP == localScaleType)
            this.mCenterCrop = true;
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Centers the drawable in the view and scales it to fit (or crop) the content area.
     * Images taller than mLongRatio are aligned to the top instead.
     */
    protected boolean fitToView() {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean fitted;
        // Before the first layout the size is zero; returning false tells ZoomableImageView to
        // skip its own matrix update, and onSizeChanged refits later.
        if ((contentWidth <= 0) || (contentHeight <= 0)) {
            fitted = false;
        } else {
            Drawable localDrawable = getDrawable();
            if (localDrawable != null) {
                this.mDrawMatrix.reset();
                float drawableWidth = localDrawable.getIntrinsicWidth();
                float drawableHeight = localDrawable.getIntrinsicHeight();
                // Moving the drawable's center to the origin makes the later scale act about that
                // center before the final translate places it.
                this.mDrawMatrix.preTranslate(-drawableWidth / 2.0F, -drawableHeight / 2.0F);
                float f3 = 0.0F;
                if (this.mLoaded) {
                    if (this.mImage != null)
                        this.mCurrentOrientation = this.mImage.mOrientation;
                    float f4;
                    // For a quarter-turn orientation the drawable's width is fitted to the view's
                    // height and vice versa. Example: a 1000x500 drawable in a 500x1000 area at
                    // orientation 0 gives f4 0.5 and f3 2, so fit uses 0.5 and crop uses 2.
                    if (this.mCurrentOrientation / 90 % 2 == 0) {
                        f4 = contentWidth / drawableWidth;
                        f3 = contentHeight / drawableHeight;
                    } else {
                        f4 = contentHeight / drawableWidth;
                        f3 = contentWidth / drawableHeight;
                    }
                    float f5 = this.mCenterCrop ? Math.max(f4, f3) : Math.min(f4, f3);
                    // For an image more than mLongRatio (2 by default) times taller than wide, f3
                    // takes the width scale f4 instead of the fit or crop scale.
                    if (drawableHeight / drawableWidth > this.mLongRatio) {
                        this.mLongImage = true;
                        f3 = f4;
                    } else {
                        f3 = f5;
                    }
                    // Example: a 200x100 drawable in a 1000x800 area would fit at min(5, 8) = 5,
                    // but shrink-only keeps it at 1.
                    if (this.mShrinkOnly) {
                        f3 = Math.min(f3, 1.0F);
                    }
                    this.mDrawMatrix.postScale(f3, f3);
                }
                // A long image gets its center at half its scaled height, which puts its top edge
                // at y 0; any other image is centered in the content area.
                if (this.mLongImage) {
                    this.mDrawMatrix.postTranslate(contentWidth / 2, f3 * drawableHeight / 2.0F);
                } else {
                    this.mDrawMatrix.postTranslate(contentWidth / 2, contentHeight / 2);
                }
                setImageMatrix(this.mDrawMatrix);
            }
            // Reported as fitted even without a drawable, because the size was valid.
            fitted = true;
        }
        return fitted;
    }

    /**
     * Restarts an AnimationDrawable from its first frame only when the flag is set, then refits,
     * since the matrix depends on the new intrinsic size.
     */
    public void setImageDrawable(Drawable paramDrawable, boolean paramBoolean) {
        super.setImageDrawable(paramDrawable);
        if (((paramDrawable instanceof AnimationDrawable)) && (paramBoolean)) {
            AnimationDrawable localAnimationDrawable = (AnimationDrawable) paramDrawable;
            localAnimationDrawable.stop();
            localAnimationDrawable.start();
        }

        fitToView();
    }

    /**
     * A newly set AnimationDrawable is stopped and restarted only when mAutoStartAnimation is set;
     * the refit afterwards adapts the matrix to the new drawable.
     */
    @Override
    public void setImageDrawable(Drawable paramDrawable) {
        super.setImageDrawable(paramDrawable);
        if ((paramDrawable instanceof AnimationDrawable)) {
            AnimationDrawable localAnimationDrawable = (AnimationDrawable) paramDrawable;
            localAnimationDrawable.stop();
            if (this.mAutoStartAnimation)
                localAnimationDrawable.start();
        }
        fitToView();
    }

    // Sets the drawable while suppressing the layout request it would trigger.
    private void setDrawableWithoutLayout(Drawable paramDrawable) {
        // The flag is raised before setImageDrawable so any requestLayout made from inside it is
        // dropped, and lowered right after so later layout requests go through.
        this.mSettingDrawable = true;
        setImageDrawable(paramDrawable);
        this.mSettingDrawable = false;
    }

    /**
     * Dropped only during setDrawableWithoutLayout; fitToView positions the new drawable within
     * the existing size instead.
     */
    @Override
    public void requestLayout() {
        if (!this.mSettingDrawable)
            super.requestLayout();
    }

    /**
     * Refits because the content area that fitToView measures has changed.
     */
    @Override
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        fitToView();
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        // If the holder's orientation changed since the last fit, this pass only refits and draws
        // nothing; the save and restore keep canvas state from the superclass draw from leaking
        // out.
        if ((this.mImage != null) && (this.mLoaded) && (this.mCurrentOrientation != this.mImage.mOrientation)) {
            fitToView();
        } else {
            int saveCount = paramCanvas.save();
            super.onDraw(paramCanvas);
            paramCanvas.restoreToCount(saveCount);
        }
    }

    // Once loaded, only accepts a non-null drawable that is at least as wide as the current one.
    protected void setDrawableIfBetter(Drawable paramDrawable) {
        // Example: with a 640-wide drawable shown, a 480-wide one is rejected and a 1920-wide one
        // replaces it; an equal width is accepted, and a null one is rejected.
        if (this.mLoaded) {
            Drawable localDrawable = getDrawable();
            if (paramDrawable == null || localDrawable != null && localDrawable.getIntrinsicWidth() > paramDrawable.getIntrinsicWidth()) {
                return;
            }
        }
        // mLoaded is set before the drawable so that the fitToView run inside setImageDrawable
        // applies scaling.
        this.mLoaded = true;
        setDrawableWithoutLayout(paramDrawable);
    }
}
