/*
 * Tweens the DragLayer's rectangle: the caller fills in the start values and deltas before the
 * animator runs, and each frame sets start minus delta times the animated fraction.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;

class DragLayerTweenUpdater implements ValueAnimator.AnimatorUpdateListener {
    float deltaHeight;
    float deltaWidth;
    float deltaX;
    float deltaY;
    DragLayer dragLayer;
    float startHeight;
    float startWidth;
    float startX;
    float startY;

    DragLayerTweenUpdater() {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = ((Float) animation.getAnimatedValue()).floatValue();
        // With startX 100, deltaX 40 and t 0.5, x is 80; at t 1 every edge reaches its start minus
        // its delta.
        this.dragLayer.setRect(this.startX - (this.deltaX * t), this.startY - (this.deltaY * t), this.startWidth - (this.deltaWidth * t), this.startHeight - (this.deltaHeight * t));
    }
}
