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
        // The sent message's slide is over: the screen may show what waited for it.
        this.holder.owner.slideView.onSendFinished();
        // True lets this frame draw; the listener is already removed, so later frames skip it.
        return true;
    }
}
