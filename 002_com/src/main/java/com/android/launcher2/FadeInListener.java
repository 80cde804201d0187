package com.android.launcher2;

import android.view.animation.Animation;

/**
 * When the multi-select bar has faded in, its first item gets the one-time user guide.
 */
class FadeInListener implements Animation.AnimationListener {
    final MultiSelectContainerView container;

    FadeInListener(MultiSelectContainerView container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.container.firstItemView != null) {
            this.container.showUserGuide(this.container.firstItemView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
