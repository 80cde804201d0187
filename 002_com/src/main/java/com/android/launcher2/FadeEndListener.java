package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the weather layer has faded out, it is hidden.
 */
class FadeEndListener implements Animation.AnimationListener {
    final WeatherFadeTask task;

    FadeEndListener(WeatherFadeTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.task.background.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
