package com.android.launcher2;

import android.animation.ValueAnimator;

/**
 * The pickup animation of a drag view: over its run (0 to 1) the view grows from the scale it was
 * picked up at to its drag scale and fades to the drag alpha. While it has not been moved yet it
 * stands with its grab point on the start point.
 */
class DragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView view;
    final float startScale;
    final float dragAlpha;
    final boolean useLayers;
    final int startX;
    final int registrationX;
    final int startY;
    final int registrationY;

    DragUpdateListener(DragView view, float startScale, float dragAlpha, boolean useLayers,
            int startX, int registrationX, int startY, int registrationY) {
        this.view = view;
        this.startScale = startScale;
        this.dragAlpha = dragAlpha;
        this.useLayers = useLayers;
        this.startX = startX;
        this.registrationX = registrationX;
        this.startY = startY;
        this.registrationY = registrationY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float scale = this.startScale + (this.view.mBaseScale - this.startScale) * value;
        this.view.setScaleX(scale);
        this.view.setScaleY(scale);
        this.view.setAlpha(1f + (this.dragAlpha - 1f) * value);
        if (this.view.getTranslationX() == 0f && this.view.getTranslationY() == 0f) {
            this.view.setTranslationX(this.startX - this.registrationX);
            this.view.setTranslationY(this.startY - this.registrationY);
        }
        if (this.useLayers && value >= 1f) {
            this.view.setLayerType(android.view.View.LAYER_TYPE_NONE, null);
        }
    }
}
