/*
 * Fades the delete zone's icon by applying the animator's integer value as image alpha on each
 * frame; at exactly 0 it clears the icon drawable and runs onComplete if one is set.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class DeleteZoneIconFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final DeleteZone deleteZone;

    DeleteZoneIconFadeListener(DeleteZone zone) {
        deleteZone = zone;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        int alpha = ((Integer) animator.getAnimatedValue()).intValue();
        deleteZone.icon.getIconView().setImageAlpha(alpha);
        // Only an exact 0 triggers the cleanup, so the animator has to end on 0 for the drawable
        // to be cleared.
        if (alpha == 0) {
            deleteZone.icon.setIconDrawable((Drawable) null, (Bitmap) null);
            if (deleteZone.onComplete != null) {
                deleteZone.onComplete.run();
            }
        }

    }
}
