/*
 * Switches the overlay to city-manager mode on tap; isSwitching is raised first, so taps during
 * the slide, or while city mode is already shown, do nothing.
 */
package com.miui.weather.view;

import android.view.View;

class ShowCityClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView owner;

    ShowCityClickListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void onClick(View v) {
        if (!owner.isSwitching) {
            if (owner.displayMode != 2) {
                owner.isSwitching = true;
                owner.switchMode(2);
            }
        }
    }
}
