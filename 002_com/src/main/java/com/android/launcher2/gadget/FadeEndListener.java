package com.android.launcher2.gadget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the panel has faded out after a close, it leaves the drag layer.
 */
class FadeEndListener extends AnimatorListenerAdapter {
    final QuickSwitchDetail detail;

    FadeEndListener(QuickSwitchDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (QuickSwitchDetail.closing) {
            QuickSwitchDetail.closing = false;
            this.detail.launcher.getDragLayer().removeView(this.detail);
        }
    }
}
