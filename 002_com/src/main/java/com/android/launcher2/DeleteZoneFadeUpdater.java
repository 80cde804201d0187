/*
 * Per-frame update for a DeleteZone fade: the animated integer y shifts the screen container and
 * the slide helper, and sets the icon's alpha in proportion to y.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;

class DeleteZoneFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DeleteZone zone;

    DeleteZoneFadeUpdater(DeleteZone zone) {
        this.zone = zone;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int y = ((Integer) animator.getAnimatedValue()).intValue();
        this.zone.launcher.getScreenContainer().setTranslationY((float) y);
        this.zone.slideHelper.setOffsetY(y);
        // Multiplying before dividing keeps integer precision: y equal to slideHeight gives 255,
        // and with slideHeight 100 and y 50 the alpha is 127.
        this.zone.iconView.setAlpha((255 * y) / this.zone.slideHeight);
    }
}
