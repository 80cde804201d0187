/*
 * Clears the owning PagedCellLayout's mAnimating flag once an animation ends, so the layout knows
 * the animation is over; start and repeat events are ignored.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class AnimationFlagResetListener implements Animation.AnimationListener {
    final PagedCellLayout owner;

    AnimationFlagResetListener(PagedCellLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.mAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
