/*
 * Background-pool task started by open(); the city is resolved first because loadWeatherData
 * queries by its cityCode.
 */
package com.miui.weather.view;

class LoadDataRunnable implements Runnable {
    final WeatherTrendAndCitySelectedView owner;

    LoadDataRunnable(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void run() {
        owner.loadCurrentCity();
        owner.loadWeatherData();
    }
}
