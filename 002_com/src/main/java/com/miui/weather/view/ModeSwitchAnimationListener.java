/*
 * Finishes a mode switch when the slide-out animation ends: in city mode it replaces the trend
 * panel with the city manager, otherwise it replaces the city manager with the trend panel, fading
 * the new panel in with the shared fade-in animation. The trend panel is shown only when forecasts
 * exist; without them the city manager is hidden and nothing takes its place.
 */
package com.miui.weather.view;

import android.view.View;
import android.view.animation.Animation;

class ModeSwitchAnimationListener implements Animation.AnimationListener {
    final WeatherTrendAndCitySelectedView owner;

    ModeSwitchAnimationListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.displayMode == 2) {
            owner.trendContainer.setVisibility(View.GONE);
            owner.cityManagerView.setVisibility(View.VISIBLE);
            owner.cityManagerView.startAnimation(owner.trendFadeInAnimation);
        } else {
            owner.cityManagerView.setVisibility(View.GONE);
            if (owner.weatherData != null && owner.weatherData.forecasts != null && !owner.weatherData.forecasts.isEmpty()) {
                owner.trendView.setTrendData(owner.weatherData.forecasts);
                owner.trendContainer.setVisibility(View.VISIBLE);
                owner.trendContainer.startAnimation(owner.trendFadeInAnimation);
                // The enter animation is replayed only when the chart reports it is not ready.
                if (!this.owner.trendView.isReady()) {
                    this.owner.trendView.playEnterAnimation();
                }
            }
        }
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
