package com.android.mms.ui;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final LayoutHeightCallback holder;

    PreDrawListener(LayoutHeightCallback layoutHeightCallback) {
        this.holder = layoutHeightCallback;
    }

    @Override
    public boolean onPreDraw() {
        // One-shot: runs the layout update on the first pre-draw only.
        this.holder.owner.slideView.contentLayout.requestLayout();
        this.holder.owner.slideView.messageContentPanel.getViewTreeObserver().removeOnPreDrawListener(this);
        // True lets this frame draw; the listener is already removed, so later frames skip it.
        return true;
    }
}
