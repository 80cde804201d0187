/*
 * When attached, it walks up its parents to the nearest ScrollView and shortens its own snap
 * duration. After each snapToScreen, it computes its top within that ScrollView's content and, if
 * it is not fully in view, starts a ScrollAnimation to bring it in. With no ScrollView ancestor,
 * both steps do nothing beyond the base behaviour.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import miui.mihome.widget.PagedScreenView;

/**
 * 
 * ScrollableScreenView一直需要放在ScrollView里使用
 * 该类的作用是使得当屏幕滑动到下一屏时, 将该ScreenView上卷到可见区域
 *
 */
public class ScrollableScreenView extends PagedScreenView {
    /**
     * Set only on attach when a ScrollView ancestor is found; while it is null, scrollToFitScreen
     * does nothing.
     */
    ScrollView scrollView;
    FrameLayout.LayoutParams seekBarParams;

    public ScrollableScreenView(Context context) {
        super(context);
    }

    public ScrollableScreenView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public ScrollableScreenView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }

    /** The base view's layout mode: 0 lays the screens out from the left edge. */
    public void setScreenAlignment(int alignment) {
        setScreenLayoutMode(alignment);
    }

    /** Space left of, above and right of the screens; the bottom padding stays. */
    public void setScreenPadding(int left, int top, int right) {
        setPadding(left, top, right, getPaddingBottom());
    }

    /**
     * Where the page indicator sits; the base view draws none, so the position is only kept for
     * one that does.
     */
    public void setSeekBarPosition(FrameLayout.LayoutParams params) {
        seekBarParams = params;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ScrollView) {
                scrollView = (ScrollView) parent;
                // 这里把ScreenView的滑动时间改成100
                setScreenSnapDuration(100);
                return;
            }
            parent = parent.getParent();
        }
    }

    @Override
    protected void snapToScreen(int whichScreen, int velocity, boolean settle) {
        super.snapToScreen(whichScreen, velocity, settle);
        // Runs after the base snap begins, so each page change also scrolls the outer view.
        scrollToFitScreen();
    }

    private void scrollToFitScreen() {
        if (scrollView != null) {
            int top = getTop();
            ViewParent parent = getParent();
            // Adds the top of each parent up to the ScrollView, giving the view's offset inside
            // the scrolled content. A parent that is not a ViewGroup ends the walk with parent
            // null, and then no scroll is made.
            while (parent != null && parent != scrollView) {
                if (parent instanceof ViewGroup) {
                    top += ((ViewGroup) parent).getTop();
                    parent = parent.getParent();
                } else {
                    parent = null;
                }
            }

            int bottom = top + getHeight();

            int scrollTop = scrollView.getScrollY();
            int scrollBottom = scrollView.getScrollY() + scrollView.getHeight();
            ScrollAnimation animation = null;
            if (parent == scrollView) {
                int toScroll = -1;
                // When the viewport is taller than the view, the whole view is brought in. E.g. a
                // view from 400 to 700 in a viewport from 0 to 600 scrolls to 100, so the bottoms
                // line up.
                if (scrollView.getHeight() > getHeight()) {
                    if (scrollTop > top) {
                        toScroll = top;
                    } else if (scrollBottom < bottom) {
                        toScroll = scrollTop + bottom - scrollBottom;
                    }
                } else if (scrollBottom > bottom) {
                    toScroll = scrollTop - (scrollBottom - bottom);
                } else if (scrollTop < top) {
                    toScroll = top;
                }
                // A value of -1 means the view already fits, so no animation starts.
                if (toScroll >= 0) {
                    animation = new ScrollAnimation(this, scrollView.getScrollY(), toScroll);
                    scrollView.startAnimation(animation);
                }
            }
        }
    }
}
