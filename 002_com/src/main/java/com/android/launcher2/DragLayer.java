package com.android.launcher2;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.launcher2.gadget.QuickSwitchDetail;

/**
 * The root of the home screen: it draws the wallpaper under everything, scrolled with the pages,
 * holds the floating views of a drag, and gives the drag controller the first look at touches
 * while a drag runs. It also knows where any view inside it is, at what scale.
 */
public class DragLayer extends FrameLayout {
    private static final int HIGHLIGHT_DURATION = 600;
    private Launcher mLauncher;
    private DragController mDragController;
    private Drawable mWallpaper;
    /** The part of the wallpaper shown: 0 is its left end, 1 its right end. */
    private float mWallpaperOffset;
    private ValueAnimator mOffsetAnimator;
    private Rect mDragClip;
    // A copy of a static wallpaper at screen height, filled off the UI thread by WallpaperLoadTask.
    Bitmap wallpaperBitmap;
    int bitmapWidth;
    int bitmapHeight;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragController != null && mDragController.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController != null && mDragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    // ---- wallpaper ----

    /** Takes the system wallpaper again when reload, or when none is held yet. */
    public void updateWallpaper(boolean reload) {
        if (reload || mWallpaper == null) {
            try {
                mWallpaper = WallpaperManager.getInstance(getContext()).getDrawable();
            } catch (RuntimeException e) {
                mWallpaper = null;
            }
            invalidate();
        }
    }

    /** Makes sure the wallpaper is held, for pictures of the home screen. */
    public void preparemWallpaper() {
        updateWallpaper(false);
    }

    /** Asks for a wallpaper twice the screen wide, so that it can scroll with the pages. */
    public void setWallpaperDesiredDimensions() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        WallpaperManager.getInstance(getContext()).suggestDesiredDimensions(width * 2, height);
    }

    /** Tells the system the offset now shown, as the pages stopped where they are. */
    public void updateWallpaperOffset() {
        if (getWindowToken() != null) {
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), mWallpaperOffset, 0f);
        }
    }

    private float offsetFor(float current, float max, float pageOffset, float adjust) {
        if (max <= 0f) {
            return 0.5f;
        }
        return Math.max(0f, Math.min(1f, (current + pageOffset) / max + adjust));
    }

    /**
     * Shows the part of the wallpaper for page current (of max), moved on by pageOffset pages and
     * adjust; false when it is already shown.
     */
    public boolean updateWallpaperOffset(float current, float max, float pageOffset, float adjust) {
        float offset = offsetFor(current, max, pageOffset, adjust);
        if (offset == mWallpaperOffset) {
            return false;
        }
        mWallpaperOffset = offset;
        updateWallpaperOffset();
        invalidate();
        return true;
    }

    /** As updateWallpaperOffset, moving there smoothly. */
    public boolean updateWallpaperOffsetAnimate(float current, float max, float pageOffset, float adjust) {
        float offset = offsetFor(current, max, pageOffset, adjust);
        if (offset == mWallpaperOffset) {
            return false;
        }
        if (mOffsetAnimator != null) {
            mOffsetAnimator.cancel();
        }
        mOffsetAnimator = ValueAnimator.ofFloat(mWallpaperOffset, offset);
        mOffsetAnimator.addUpdateListener(animation -> {
            mWallpaperOffset = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mOffsetAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                updateWallpaperOffset();
            }
        });
        mOffsetAnimator.start();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mWallpaper != null) {
            int width = Math.max(getWidth(), mWallpaper.getIntrinsicWidth());
            int height = Math.max(getHeight(), mWallpaper.getIntrinsicHeight());
            int left = -Math.round((width - getWidth()) * mWallpaperOffset);
            mWallpaper.setBounds(left, 0, left + width, height);
            mWallpaper.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /** The wallpaper and every child. */
    public void drawContent(Canvas canvas) {
        draw(canvas);
    }

    /** The wallpaper and the children, without the views that float over them during a drag. */
    public void drawExcludingOverlay(Canvas canvas) {
        onDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DragView || child.getVisibility() != VISIBLE) {
                continue;
            }
            int save = canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    // ---- dragging ----

    /** Drag views are drawn only inside the clip while one is set; null lets them go anywhere. */
    public void setClipForDragging(Rect clip) {
        mDragClip = clip;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (mDragClip != null && child instanceof DragView) {
            int save = canvas.save();
            canvas.clipRect(mDragClip);
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /** The drag view flies onto the view in duration ms (-1: by distance), then onComplete runs. */
    public void animateViewIntoPosition(DragView dragView, View view, int duration, Runnable onComplete) {
        dragView.dropWithCallback(view, onComplete, duration);
    }

    public void fadeoutDragView(DragView dragView, Runnable onComplete) {
        dragView.fadeOut(onComplete);
    }

    /**
     * Puts the top left of the view, in this layer's coordinates, into loc and returns the scale at
     * which the view is drawn here. The scroll of its parents counts; with includeScroll its own too.
     */
    public float getLocationInDragLayer(View view, int[] loc, boolean includeScroll) {
        float[] point = { includeScroll ? -view.getScrollX() : 0f, includeScroll ? -view.getScrollY() : 0f };
        float scale = 1f;
        View v = view;
        while (v != null && v != this) {
            v.getMatrix().mapPoints(point);
            scale *= v.getScaleX();
            point[0] += v.getLeft();
            point[1] += v.getTop();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
            if (v != null && v != this) {
                point[0] -= v.getScrollX();
                point[1] -= v.getScrollY();
            }
        }
        loc[0] = Math.round(point[0]);
        loc[1] = Math.round(point[1]);
        return scale;
    }

    /** Makes the icon pulse to show where it is; returns how long that takes. */
    public int highlightLocatedApp(ItemIcon icon) {
        CellLayout.highlightView(icon);
        return HIGHLIGHT_DURATION;
    }

    /** Closes the detail of the quick switch gadget when it is open. */
    public void closeQuickSwithcGadget() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof QuickSwitchDetail) {
                ((QuickSwitchDetail) getChildAt(i)).onClose();
            }
        }
    }

    /** Widgets of this version are not resized on the screen, so there is no resize frame to close. */
    public void clearAllResizeFrames() {
    }
}
