package com.miui.weather.view;

import android.view.animation.Animation;

/**
 * The fade-in of the new panel is the last step of a mode switch: when it ends, the show-trend
 * and show-city buttons take taps again.
 */
class TrendFadeInAnimationListener implements Animation.AnimationListener {
    final WeatherTrendAndCitySelectedView owner;

    TrendFadeInAnimationListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.isSwitching = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
