/*
 * Shows a floating copy of a view while it is dragged, then animates that copy onto a drop target
 * and detaches it. The constructor starts a short entry animation, show adds the view to its
 * parent, and moveTo keeps it under the pointer by translating it to the point minus the
 * registration offset. Each drop entry point marks the view as removing once. animateTo then picks
 * and hides the target and updates the target parent's DropTargetCallback, and computeAndAnimate
 * runs a ValueAnimator from the current translation, scale and alpha to the target's.
 * finishAnimation fires the completion callback and, unless told otherwise, remove restores the
 * target and detaches this view; where DeviceUtils reports no view property support, the transform
 * setters do nothing and movement goes through layout params.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

public class DragView extends View implements OnViewClickListener
{
    private Bitmap mBitmap;
    private WorkspaceItemInfo mDragInfo;
    private Paint mPaint;
    /**
     * Registration offset: the point inside this view that follows the pointer, subtracted in
     * moveTo.
     */
    int mOffsetX;
    int mOffsetY;
    /**
     * Offset of the content's parent as reported through IntArrayCallback; it is subtracted from
     * every drop position.
     */
    private int[] mParentOffset;
    /**
     * Reused buffer for the mapped drop point when no explicit position is given.
     */
    private float[] mDropPosition;
    private ViewGroup mParentLayout;
    private View mContent;
    /**
     * Becomes true on the first onDraw and is never reset.
     */
    private boolean mDrawn;
    private boolean mRemoving;
    private boolean mCancelled;
    float mBaseScale;
    Runnable mOnComplete;
    private DropTargetCallback mListener;
    private Interpolator mInterpolator;
    private int mMaxDuration;
    private int mMinDuration;
    private int mMaxDistance;
    /**
     * The running animation: first the entry animation, then each drop animation in turn.
     */
    ValueAnimator mAnimator;
    /**
     * The current drop target, kept invisible while this view flies to it and shown again when it
     * is replaced or on remove.
     */
    private View mTarget;
    private boolean mUseLayers;
    /**
     * NaN means unset, so computeAndAnimate uses the scale from coordinate mapping instead.
     */
    private float mFinalScale;
    boolean mReady;
    /**
     * When false, finishAnimation leaves the view attached; only dropWithOptions changes it.
     */
    private boolean mRemoveOnEnd;
    private Runnable mOnRemove;
    /**
     * Stagger step: delays posted moves by 15 ms per unit and staggered drop animations by 50 ms
     * per unit.
     */
    private int mStagger;
    
    /**
     * Captures the dragged content and bitmap, starts the entry animation at once and reads the
     * drop timing limits from resources; the view is not attached until show is called.
     */
    public DragView(final ViewGroup launcher, final View content, final Bitmap bitmap, final WorkspaceItemInfo dragInfo, final int registrationX, final int registrationY, final int startX, final int startY, final int left, final int top, final float scale, final float dragViewScale, final int mStagger, final boolean mUseLayers) {
        super(launcher.getContext());
        this.mParentOffset = new int[] { 0, 0 };
        this.mDropPosition = new float[] { 0.0f, 0.0f };
        this.mParentLayout = null;
        this.mDrawn = false;
        this.mRemoving = false;
        this.mCancelled = false;
        this.mOnComplete = null;
        this.mListener = null;
        this.mInterpolator = new DecelerateInterpolator(1.5f);
        this.mAnimator = null;
        this.mTarget = null;
        this.mFinalScale = Float.NaN;
        this.mReady = true;
        this.mRemoveOnEnd = true;
        this.mOnRemove = null;
        this.mParentLayout = launcher;
        this.mBitmap = bitmap;
        this.mDragInfo = dragInfo;
        this.mStagger = mStagger;
        this.mUseLayers = mUseLayers;
        final Resources resources = this.getResources();
        // The integer resource is on a 0 to 255 scale, so dividing gives a 0 to 1 alpha; 255
        // becomes 1.0.
        final float dragViewAlpha = resources.getInteger(R.integer.config_dragViewAlpha) / 255.0f;
        this.setScaleX(scale);
        this.setScaleY(scale);
        // A zero scale falls back to the configured drag view scale
        float baseScale;
        if (dragViewScale == 0.0f) {
            baseScale = resources.getFraction(R.fraction.config_dragViewScale, 1, 1);
        }
        else {
            baseScale = dragViewScale;
        }
        // For example, a scale of 1.2 with a dragViewScale of 0.5 gives a base scale of 0.6.
        this.mBaseScale = scale * baseScale;
        (this.mAnimator = new ValueAnimator()).setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
        this.mAnimator.setFloatValues(0.0f, 1.0f);
        this.mAnimator.addUpdateListener(new DragUpdateListener(this, scale, dragViewAlpha, mUseLayers, startX, registrationX, startY, registrationY));
        this.mAnimator.start();
        this.mMaxDuration = resources.getInteger(R.integer.config_dropAnimMaxDuration);
        this.mMinDuration = resources.getInteger(R.integer.config_dropAnimMinDuration);
        this.mMaxDistance = resources.getInteger(R.integer.config_dropAnimMaxDist);
        this.mContent = content;
        this.mOffsetX = left;
        this.mOffsetY = top;
        // Content that implements IntArrayCallback gets mParentOffset through onIdsChanged; any
        // other content leaves it at zero.
        if (content instanceof IntArrayCallback) {
            ((IntArrayCallback)content).onIdsChanged(this.mParentOffset);
        }
        else {
            this.mParentOffset[0] = 0;
            this.mParentOffset[1] = 0;
        }
        // The override below ignores the layer type on devices without view properties.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    public View getContent() {
        return this.mContent;
    }
    
    public Bitmap getBitmap() {
        return this.mBitmap;
    }
    
    public WorkspaceItemInfo getDragInfo() {
        return this.mDragInfo;
    }
    
    public int getOffsetX() {
        return this.mOffsetX;
    }
    
    public int getOffsetY() {
        return this.mOffsetY;
    }
    
    public void setFinalScale(final float mFinalScale) {
        this.mFinalScale = mFinalScale;
    }
    
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Takes the content's measured size, so the content must be measured before this view is.
        this.setMeasuredDimension(this.mContent.getMeasuredWidth(), this.mContent.getMeasuredHeight());
    }
    
    protected void onDraw(final Canvas canvas) {
        this.mDrawn = true;
        // With layers on and ItemIcon content, both flags are forced true just for this draw and
        // then restored, so the icon's own state is unchanged afterwards.
        if (this.mUseLayers && this.mContent instanceof ItemIcon) {
            final ItemIcon itemView = (ItemIcon)this.mContent;
            final boolean itemFlag = itemView.getFlagA();
            final boolean itemFlag2 = itemView.getFlagB();
            itemView.setFlagA(true);
            itemView.setFlagB(true);
            this.mContent.draw(canvas);
            itemView.setFlagA(itemFlag);
            itemView.setFlagB(itemFlag2);
        }
        else {
            this.mContent.draw(canvas);
        }
    }
    
    public boolean isDrawn() {
        return this.mDrawn;
    }
    
    public void setAlpha(final float alpha) {
        // The paint alpha is updated on every device, while the view property is set only where
        // supported; an alpha of 0.5 gives a paint alpha of 127.
        if (DeviceUtils.supportsViewProperties()) {
            super.setAlpha(alpha);
        }
        if (this.mPaint == null) {
            this.mPaint = new Paint();
        }
        this.mPaint.setAlpha((int)(255.0f * alpha));
        this.invalidate();
    }
    
    public void show(final int x, final int y) {
        // Adds this view to the parent given at construction, then places it; it must come before
        // remove, which clears that parent.
        this.mParentLayout.addView(this);
        this.moveTo(x, y);
    }
    
    void moveTo(final int x, final int y) {
        // Without view properties, the position is set only when the parent is a DragLayer,
        // through fresh layout params at the point minus the registration offset.
        if (!DeviceUtils.supportsViewProperties()) {
        	if (this.mParentLayout instanceof DragLayer) {
                final CellLayoutParams2 layoutParams = new CellLayoutParams2(0, 0);
                layoutParams.width = this.mContent.getWidth();
                layoutParams.height = this.mContent.getHeight();
                layoutParams.x = x - this.mOffsetX;
                layoutParams.y = y - this.mOffsetY;
                layoutParams.pending = true;
                this.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            }
        }
        else if (this.mStagger != 0 && (this.getTranslationX() != 0.0f || this.getTranslationY() != 0.0f)) {
            // Once the view has moved, later moves are deferred by mStagger times 15 ms, so a
            // stagger of 2 waits 30 ms.
            this.postDelayed(new DelayedMoveRunnable(this, x, y), this.mStagger * 15);
        }
        else {
            // Puts the registration point under x, y: an x of 200 with mOffsetX 40 gives a
            // translation of 160.
            this.setTranslationX(x - this.mOffsetX);
            this.setTranslationY(y - this.mOffsetY);
        }
    }
    
    void markRemoving() {
        // Removal may start only once; tryBeginRemoval and fadeOut check isRemoving before calling
        // this.
        assert !this.mRemoving;
        this.mRemoving = true;
    }
    
    boolean isRemoving() {
        return this.mRemoving;
    }
    
    void setOnRemove(final Runnable mOnRemove) {
        this.mOnRemove = mOnRemove;
    }
    
    void markCancelled() {
        this.mCancelled = true;
    }
    
    boolean isCancelled() {
        return this.mCancelled;
    }
    
    /**
     * Must follow markRemoving. It restores the target's item info and visibility and runs the
     * remove callback once, clearing it so a second call does not repeat it.
     */
    void remove() {
        assert this.mRemoving;
        // Detaches at most once, because the parent is cleared after removal.
        if (this.mParentLayout != null) {
            this.mParentLayout.removeView((View)this);
            this.mParentLayout = null;
        }
        if (this.mTarget instanceof AnimatableView) {
            ((AnimatableView)this.mTarget).setItemInfo(null);
        }
        if (this.mTarget != null) {
            this.mTarget.setVisibility(View.VISIBLE);
        }
        if (this.mOnRemove != null) {
            this.mOnRemove.run();
            this.mOnRemove = null;
        }
    }
    
    final void finishAnimation() {
        // Shows the original content again, runs the completion callback, hands the content to the
        // target's DropTargetCallback and ends its dragging state, all before the optional remove.
        this.mContent.setVisibility(View.VISIBLE);
        if (this.mOnComplete != null) {
            this.mOnComplete.run();
        }
        if (this.mListener != null) {
            this.mListener.onContentReady(this.mContent);
            this.mListener.setDragging(false);
        }
        if (this.mRemoveOnEnd) {
            this.remove();
        }
    }
    
    /**
     * Switches the drop target to view, can force a layout with the target's dragging disabled,
     * updates which DropTargetCallback is dragging, and starts the flight when animate is set; a
     * null view keeps the current target but clears the listener.
     */
    private void animateTo(final View view, final float[] position, final int duration, final boolean layoutNow, final boolean animate, final boolean centerAndFade) {
        final boolean isAnimatable = view instanceof AnimatableView;
        AnimatableView animatableView;
        if (isAnimatable) {
            animatableView = (AnimatableView)view;
        }
        else {
            animatableView = null;
        }
        boolean animatable = false;
        // When the target changes, the previous one has its item info cleared and is made visible
        // again.
        if (view != null && this.mTarget != view) {
        	if (this.mTarget instanceof AnimatableView) {
                ((AnimatableView)this.mTarget).setItemInfo(null);
            }
        	if (this.mTarget != null) {
                this.mTarget.setVisibility(View.VISIBLE);
            }
            this.mTarget = view;
        }
        if (layoutNow) {
        	// The target is given this view through setItemInfo, and its drag state is off during
        	// performLayoutNow; afterwards the drag state is set to whatever isAnimating reported
        	// beforehand.
        	if (animatableView != null) {
                animatableView.setItemInfo(this);
                animatable = animatableView.isAnimating();
                animatableView.setDragEnabled(false);
            }
            Launcher.performLayoutNow(getRootView());
            if (animatableView != null) {
                animatableView.setDragEnabled(animatable);
            }
        }
        
        DropTargetCallback listener;
        if (view == null) {
            listener = null;
        }
        else {
            final ViewParent parent = view.getParent();
            if (parent instanceof DropTargetCallback) {
                listener = (DropTargetCallback)view.getParent();
            }
            else {
                listener = null;
            }
        }
        // The cases: a new listener that differs from the old one ends the old one's dragging; a
        // first listener is told that dragging starts; no listener ends the old one's dragging.
        // The same listener again gets no call.
        if (listener != null) {
        	if (mListener != null) {
        		if (mListener != listener) {
        			mListener.setDragging(false);
        			mListener = listener;
        		}
            } else {
            	listener.setDragging(true);
            }
        } else if (mListener != null) {
        	mListener.setDragging(false);
        }
        mListener = listener;
        if (view != null) {
        	// The target stays hidden while this view stands in for it.
        	view.setVisibility(View.INVISIBLE);
        }
        if (animate) {
        	this.computeAndAnimate(view, position, duration, centerAndFade, true);
        }
    }
    
    /**
     * Works out the end point, scale, alpha and duration, replaces any running animation, and
     * starts the flight from the current translation, scale and alpha.
     */
    void computeAndAnimate(final View view, final float[] position, final int duration, final boolean centerAndFade, final boolean staggered) {
        float[] mDropPosition = this.mDropPosition;
        final float scaleX = this.getScaleX();
        float mappedScale;
        // An explicit position is used with scale 1 and is adjusted in place, so the caller's
        // array changes; otherwise mDropPosition is passed to AppUtils.mapCoordinates and its
        // return value becomes the scale.
        if (position != null) {
            mappedScale = 1.0f;
            mDropPosition = position;
        }
        else {
            mappedScale = AppUtils.mapCoordinates(view, this.mParentLayout, this.mDropPosition, true ^ Launcher.isEditingModeExiting(), true);
        }
        final float finalScale = this.mFinalScale;
        float targetScale;
        // A scale set through setFinalScale overrides the mapped one.
        if (Float.isNaN(this.mFinalScale)) {
            targetScale = mappedScale;
        }
        else {
            targetScale = finalScale;
        }
        final float alpha = this.getAlpha();
        float targetAlpha;
        if (centerAndFade) {
            targetAlpha = 0.0f;
        }
        else {
            targetAlpha = 1.0f;
        }
        // Subtracts the content parent's offset and then adds the offset that the target reports
        // through IntArrayCallback.
        mDropPosition[0] -= this.mParentOffset[0];
        mDropPosition[1] -= this.mParentOffset[1];
        if (this.mTarget instanceof IntArrayCallback) {
            final int[] targetOffset = { 0, 0 };
            ((IntArrayCallback)this.mTarget).onIdsChanged(targetOffset);
            mDropPosition[0] += targetOffset[0];
            mDropPosition[1] += targetOffset[1];
        }
        // Centres this view over the target: a target 100 wide and a view 60 wide add 20 to x.
        if (centerAndFade && this.mTarget != null) {
            mDropPosition[0] += (this.mTarget.getWidth() - this.getWidth()) / 2;
            mDropPosition[1] += (this.mTarget.getHeight() - this.getHeight()) / 2;
        }
        final float translationX = this.getTranslationX();
        final float translationY = this.getTranslationY();
        // Straight-line distance from the current translation to the end point, used for the
        // automatic duration.
        final float distance = (float) Math.sqrt(Math.pow((double)(mDropPosition[0] - translationX), 2.0) + Math.pow((double)(mDropPosition[1] - translationY), 2.0));
        int animDuration;
        if (duration == -1) {
            // Shorter distances get shorter animations, bounded by the configured minimum
            final float maxDuration = this.mMaxDuration;
            // With a 300 ms maximum and a 600 px maximum distance, 300 px gives 0.5, which
            // DecelerateInterpolator(1.5) maps to 1 - 0.5^3 = 0.875, so 262 ms before the minimum
            // applies.
            animDuration = Math.max((distance < this.mMaxDistance) ? ((int)(maxDuration * this.mInterpolator.getInterpolation(distance / this.mMaxDistance))) : ((int)maxDuration), this.mMinDuration);
        }
        else {
            animDuration = duration;
        }
        // The field is cleared before cancel, so isAnimating reports false while cancel notifies
        // the old animator's listeners.
        if (this.mAnimator != null) {
            final ValueAnimator mAnimator = this.mAnimator;
            this.mAnimator = null;
            mAnimator.cancel();
        }
        int startDelay = 0;
        // Only staggered calls delay the start; a stagger of 2 gives 100 ms.
        if (staggered) {
            startDelay = this.mStagger * 50;
        }
        (this.mAnimator = new ValueAnimator()).setInterpolator(mInterpolator);
        mAnimator.setDuration(animDuration);
        mAnimator.setStartDelay(startDelay);
        mAnimator.setFloatValues(0.0f, 1.0f);
        // The update and end listeners get the start and end translation, scale and alpha, plus
        // this call's own arguments.
        mAnimator.addUpdateListener(new DropUpdateListener(this, translationX, mDropPosition[0], translationY, mDropPosition[1], scaleX, targetScale, targetAlpha, alpha));
        mAnimator.addListener(new TranslationListener(this, translationX, translationY, view, position, duration, centerAndFade));
        // Without view properties nothing animates: finishAnimation runs at once and the new
        // animator is never started.
        if (!DeviceUtils.supportsViewProperties()) {
        	finishAnimation();
        } else {
        	mAnimator.start();
        }
    }
    
    public boolean isAnimating() {
        // Also true during a start delay, since isStarted covers that period.
        return this.mAnimator != null && this.mAnimator.isStarted();
    }
    
    /**
     * Lets only the first drop or fade start removal and stores its completion callback; later
     * calls return false without changing any state.
     */
    private boolean tryBeginRemoval(final Runnable onComplete) {
        if (this.isRemoving()) {
            return false;
        }
        this.mOnComplete = onComplete;
        this.markRemoving();
        return true;
    }

    public boolean dropWithCallback(final View view, final Runnable runnable, final int duration) {
        // Forces a layout and removes the view when the flight ends.
        return dropWithOptions(view, runnable, duration, true, true);
    }
    
    public boolean dropWithOptions(final View view, final Runnable runnable, final int duration, final boolean layoutNow, final boolean mRemoveOnEnd) {
        if (this.tryBeginRemoval(runnable)) {
            this.mRemoveOnEnd = mRemoveOnEnd;
            this.animateTo(view, null, duration, layoutNow, true, false);
            return true;
        }
        return false;
    }

    /**
     * Like dropWithCallback, but centres the view over the target and fades it to transparent.
     */
    public boolean dropWithAnimation(final View view, final Runnable runnable, final int duration) {
        if (this.tryBeginRemoval(runnable)) {
            this.animateTo(view, null, duration, true, true, true);
            return true;
        }
        return false;
    }

    /**
     * Instead of flying to a target, shrinks the view to 90 percent of its scale over 100 ms, so
     * 1.0 ends at 0.9. Returns false when removal has already started.
     */
    public boolean fadeOut(final Runnable runnable) {
        if (!isRemoving()) {
            this.mOnComplete = runnable;
            this.markRemoving();
            final float scaleX = this.getScaleX();
            final float endScale = scaleX * 0.9f;
            final ValueAnimator animator = new ValueAnimator();
            animator.setDuration(100L);
            animator.setFloatValues(scaleX, endScale);
            animator.addUpdateListener(new ScaleFadeUpdater(this, endScale, scaleX));
            animator.addListener(new RemoveOnAnimationEndListener(this));
            animator.start();
            return true;
        }
        return false;
    }
    
    /**
     * Makes view the target and hides it without layout or animation, so this view does not move.
     */
    public void snapTo(final View view) {
        this.animateTo(view, null, -1, false, false, false);
    }
    
    public void onViewClick(final View view) {
        // Acts only after removal has started, re-aiming the flight at the clicked view with an
        // automatic duration.
        if (this.isRemoving()) {
            this.animateTo(view, null, -1, false, true, false);
        }
    }
    
    public void dropAtCoords(final float[] position) {
        // Acts only after removal has started, flying to an explicit point while keeping the
        // current target but clearing the listener.
        if (this.isRemoving()) {
            this.animateTo(null, position, -1, false, true, false);
        }
    }
    
    /**
     * Without view property support these setters do nothing, and the getters below report scale
     * 1, alpha 1 and translation 0, so the drop math sees an untransformed view.
     */
    public void setScaleX(final float scaleX) {
        if (DeviceUtils.supportsViewProperties()) {
        	super.setScaleX(scaleX);
        }
    }

    public void setScaleY(final float scaleY) {
        if (DeviceUtils.supportsViewProperties()) {
        	super.setScaleY(scaleY);
        }
    }

    public void setLayerType(int layerType, final Paint paint) {
        if (DeviceUtils.supportsViewProperties()) {
        	super.setLayerType(layerType, paint);
        }
    }

    public void setPivotX(float pivotX) {
        if (DeviceUtils.supportsViewProperties()) {
        	super.setPivotX(pivotX);
        }
    }

    public void setPivotY(float pivotY) {
        if (DeviceUtils.supportsViewProperties()) {
        	super.setPivotY(pivotY);
        }
    }

    @ViewDebug.ExportedProperty(category = "drawing")
    public float getScaleX() {
        if (DeviceUtils.supportsViewProperties()) {
            return super.getScaleX();
        }
        return 1.0f;
    }

    @ViewDebug.ExportedProperty(category = "drawing")
    public float getScaleY() {
        if (DeviceUtils.supportsViewProperties()) {
            return super.getScaleY();
        }
        return 1.0f;
    }

    @ViewDebug.ExportedProperty(category = "drawing")
    public float getAlpha() {
        if (DeviceUtils.supportsViewProperties()) {
            return super.getAlpha();
        }
        return 1.0f;
    }

    @ViewDebug.ExportedProperty(category = "drawing")
    public float getTranslationX() {
        if (DeviceUtils.supportsViewProperties()) {
            return super.getTranslationX();
        }
        return 0.0f;
    }

    @ViewDebug.ExportedProperty(category = "drawing")
    public float getTranslationY() {
        if (DeviceUtils.supportsViewProperties()) {
            return super.getTranslationY();
        }
        return 0.0f;
    }

    public void setTranslationX(final float translationX) {
        if (DeviceUtils.supportsViewProperties()) {
        	super.setTranslationX(translationX);
        }
    }

    public void setTranslationY(final float translationY) {
        if (DeviceUtils.supportsViewProperties()) {
        	super.setTranslationY(translationY);
        }
    }

    public float getBaseScale() {
        return this.mBaseScale;
    }
}
