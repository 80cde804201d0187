/*
 * Update listener that copies the animator's value onto the delete zone's fade view alpha on each
 * frame; the animator must produce Integer values.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;

class DeleteZoneAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final DeleteZone deleteZone;

    DeleteZoneAlphaListener(DeleteZone zone) {
        deleteZone = zone;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        deleteZone.fadeView.setAlpha(((Integer) animator.getAnimatedValue()).intValue());
    }
}
