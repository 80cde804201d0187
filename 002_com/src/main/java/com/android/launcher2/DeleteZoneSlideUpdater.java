/*
 * Per-frame update for the DeleteZone slide: the animated y moves the screen container and the
 * slide helper, fades the screen content, and also fades the folder cling when a folder is
 * showing.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class DeleteZoneSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DeleteZone zone;

    DeleteZoneSlideUpdater(DeleteZone zone) {
        this.zone = zone;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int y = ((Integer) animator.getAnimatedValue()).intValue();
        FrameLayout container = this.zone.launcher.getScreenContainer();
        // Progress runs from 0 at slideStartY to 1 at the helper's end y. With start 0, end 200
        // and y 100, progress is 0.5 and alpha 0.65; at the end the content sits at alpha 0.3.
        float progress = ((float) (y - this.zone.slideStartY)) / ((float) (this.zone.slideHelper.getEndY() - this.zone.slideStartY));
        float alpha = 1.0f - (0.7f * progress);
        if (this.zone.launcher.isFolderShowing()) {
            this.zone.launcher.getFolderCling().setProgress(alpha);
        }
        this.zone.launcher.getScreenContent().setAlpha(alpha);
        container.setTranslationY((float) y);
        this.zone.slideHelper.setProgress(progress);
        this.zone.slideHelper.setOffsetY(y);
    }
}
