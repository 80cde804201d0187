package com.android.launcher2.gadget;

import android.animation.ValueAnimator;

/**
 * The quick-switch panel fades in on show and out on close.
 */
class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final QuickSwitchDetail detail;

    FadeUpdateListener(QuickSwitchDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.detail.setAlpha((Float) animation.getAnimatedValue());
    }
}
