/*
 * Listener passed to the service's WeatherLoader; onWeatherDataRead is empty, so load results are
 * not acted on here.
 */
package com.miui.weather.service;

import com.miui.weather.model.OnWeatherDataListener;
import com.miui.weather.model.WeatherResult;

class WeatherUpdateListener implements OnWeatherDataListener {
    final ServiceUpdateWeather weatherService;
    WeatherUpdateListener(ServiceUpdateWeather weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public void onWeatherDataRead(WeatherResult result) {
    }
}
