/*
 * Screen-paging view that drives a panel object built from its first screen while the user
 * scrolls. computeScroll and setTouchState call reset on the panel once scrolling has settled.
 * Otherwise computeScroll passes the panel a value that updateAlpha derives from the horizontal
 * scroll offset. resetPending starts true. When a scroll finishes after the flag has been cleared,
 * the panel is reset once and the flag is set true again.
 */
package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import miui.v5.widget.ad;
import miui.v5.widget.y;
import miui.widget.ScreenView;

public class AttachmentScreenView extends ScreenView {
    private y panel;
    private boolean resetPending;

    public AttachmentScreenView(Context context) {
        super(context);
        this.panel = null;
        this.resetPending = true;
    }

    public AttachmentScreenView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.panel = null;
        this.resetPending = true;
    }

    public AttachmentScreenView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.panel = null;
        this.resetPending = true;
    }

    @Override
    protected void setTouchState(MotionEvent motionEvent, int i) {
        super.setTouchState(motionEvent, i);
        if (i == 0 && this.mScroller.isFinished()) {
            getPanel().reset();
        }
    }

    @Override
    public void computeScroll() {
        if (!this.mScroller.isFinished()) {
            super.computeScroll();
            // Once resetPending is false, or scrollX is 0 or less, the flag stays false for the
            // rest of the scroll, so the finished-scroll branch then calls reset.
            if (!this.resetPending || this.mScrollX <= 0) {
                this.resetPending = false;
            } else {
                updateAlpha(this.mScrollX, this.mScrollY, this.mNextScreen == 0 && this.mCurrentScreen != 0);
            }
        } else {
            super.computeScroll();
            if (!this.resetPending) {
                getPanel().reset();
                this.resetPending = true;
            } else if (getTouchState() == 1) {
                updateAlpha(this.mScrollX, this.mScrollY, this.mCurrentScreen == 1);
            }
        }
    }

    private void updateAlpha(int i, int i2, boolean z) {
        if (getScreenCount() > 0 && isInRange(i) && z) {
            // The value passed is 1 minus the scrolled fraction of the width: scrollX 270 on a
            // 1080-wide view gives 0.75, and scrollX 0 gives 1.0.
            getPanel().a(1.0f - (((float) i) / ((float) getWidth())), false);
        }
    }

    private boolean isInRange(int i) {
        return i >= 0 && i <= getWidth();
    }

    private y getPanel() {
        if (this.panel == null) {
            // Built lazily from screen 0 and cached.
            this.panel = ad.l((ViewGroup) getScreen(0));
        }
        return this.panel;
    }
}
