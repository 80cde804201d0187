/*
 * Empty click handler attached to the header, so taps there are consumed instead of closing the
 * overlay.
 */
package com.miui.weather.view;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView owner;

    BlankClickListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void onClick(View v) {
    }
}
