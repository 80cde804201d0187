package com.android.launcher2.gadget;

import android.animation.ValueAnimator;

/**
 * Over the first unit of the scale animation the panel grows from the gadget's height
 * (scaleFactor) to its own, while the home screen behind it shrinks to 90%; beyond 1 both stay.
 */
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final QuickSwitchDetail detail;

    ScaleUpdateListener(QuickSwitchDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = Math.min(1f, (Float) animation.getAnimatedValue());
        float panelScale = this.detail.scaleFactor + (1f - this.detail.scaleFactor) * t;
        this.detail.detailView.setScaleX(panelScale);
        this.detail.detailView.setScaleY(panelScale);
        float screenScale = 1f - 0.1f * t;
        this.detail.launcher.getScreen().setScaleX(screenScale);
        this.detail.launcher.getScreen().setScaleY(screenScale);
    }
}
