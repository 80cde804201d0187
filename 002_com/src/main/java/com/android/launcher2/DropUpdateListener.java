package com.android.launcher2;

import android.animation.ValueAnimator;

/**
 * The drop animation of a drag view: over its run (0 to 1) the view moves from its translation to
 * the drop position and goes from its scale and alpha to the target's.
 */
class DropUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView view;
    final float fromX;
    final float toX;
    final float fromY;
    final float toY;
    final float fromScale;
    final float toScale;
    final float toAlpha;
    final float fromAlpha;

    DropUpdateListener(DragView view, float fromX, float toX, float fromY, float toY,
            float fromScale, float toScale, float toAlpha, float fromAlpha) {
        this.view = view;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.toAlpha = toAlpha;
        this.fromAlpha = fromAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        this.view.setTranslationX(this.fromX + (this.toX - this.fromX) * value);
        this.view.setTranslationY(this.fromY + (this.toY - this.fromY) * value);
        float scale = this.fromScale + (this.toScale - this.fromScale) * value;
        this.view.setScaleX(scale);
        this.view.setScaleY(scale);
        this.view.setAlpha(this.fromAlpha + (this.toAlpha - this.fromAlpha) * value);
    }
}
