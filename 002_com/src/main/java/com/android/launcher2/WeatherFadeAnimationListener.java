package com.android.launcher2;

import android.view.animation.Animation;

/**
 * When the weather layer has faded in, its later hide is scheduled, if one is due.
 */
class WeatherFadeAnimationListener implements Animation.AnimationListener {
    final WeatherBackground background;

    WeatherFadeAnimationListener(WeatherBackground background) {
        this.background = background;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.background.shouldHide()) {
            this.background.scheduleHide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
