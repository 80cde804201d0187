package com.android.contacts.quickcontact;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen layer holding one floating child (the card). The child is centred horizontally on
 * the sender's target rectangle and placed below it, or above it when it does not fit below,
 * kept inside this layout. A touch outside the child goes to the outside-touch listener.
 */
public class FloatingChildLayout extends FrameLayout {
    private static final int ANIMATION_DURATION = 150;

    private final Rect targetScreen = new Rect();
    private OnTouchListener outsideTouchListener;

    public FloatingChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The sender's bounds in screen coordinates. */
    public void setChildTargetScreen(Rect rect) {
        if (rect != null) {
            targetScreen.set(rect);
        }
        requestLayout();
    }

    public void setOnOutsideTouchListener(OnTouchListener listener) {
        outsideTouchListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChild();
        if (child == null) {
            return;
        }
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;

        int childLeft = targetScreen.centerX() - origin[0] - width / 2;
        childLeft = Math.max(0, Math.min(childLeft, layoutWidth - width));
        int childTop = targetScreen.bottom - origin[1];
        if (childTop + height > layoutHeight) {
            childTop = targetScreen.top - origin[1] - height;
        }
        childTop = Math.max(0, Math.min(childTop, layoutHeight - height));
        child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChild();
        if (child != null && outsideTouchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom()) {
                return outsideTouchListener.onTouch(this, event);
            }
        }
        return super.onTouchEvent(event);
    }

    /** Fades the card in; onShown (may be null) runs when it is shown. */
    public void showContent(final Runnable onShown) {
        View child = getChild();
        if (child == null) {
            if (onShown != null) {
                onShown.run();
            }
            return;
        }
        child.setVisibility(View.VISIBLE);
        child.animate().alpha(1f).setDuration(ANIMATION_DURATION);
        if (onShown != null) {
            child.animate().withEndAction(onShown);
        }
    }

    /** Fades the card out; onHidden (may be null) runs when it is gone. */
    public void hideContent(final Runnable onHidden) {
        View child = getChild();
        if (child == null) {
            if (onHidden != null) {
                onHidden.run();
            }
            return;
        }
        if (onHidden == null) {
            child.setVisibility(View.INVISIBLE);
            return;
        }
        child.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(onHidden);
    }
}
