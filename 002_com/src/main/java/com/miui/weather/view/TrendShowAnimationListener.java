package com.miui.weather.view;

import android.view.animation.Animation;

/**
 * Listens to the header's show animation in city mode; the header needs nothing when it ends.
 */
class TrendShowAnimationListener implements Animation.AnimationListener {
    final WeatherTrendAndCitySelectedView owner;

    TrendShowAnimationListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
