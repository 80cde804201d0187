/*
 * Empty click handler for the search view; attaching it makes the view consume its own taps.
 */
package com.miui.weather.view;

import android.view.View;

class SearchCityClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView owner;

    SearchCityClickListener(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void onClick(View v) {
    }
}
