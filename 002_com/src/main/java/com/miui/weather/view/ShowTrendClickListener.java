/*
 * Switches the overlay back to trend mode when the weather icon is tapped; isSwitching is raised
 * first, so taps during the slide, or while trend mode is shown, do nothing.
 */
package com.miui.weather.view;

import android.view.View;

class ShowTrendClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView owner;

    ShowTrendClickListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void onClick(View v) {
        if (!owner.isSwitching) {
            if (owner.displayMode != 1) {
                owner.isSwitching = true;
                owner.switchMode(1);
            }
        }
    }
}
