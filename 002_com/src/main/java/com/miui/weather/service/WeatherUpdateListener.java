package com.miui.weather.service;

import com.miui.weather.model.WeatherListener;
import com.miui.weather.model.WeatherResult;

/**
 * The callback ignores every result. The receiver keeps no per-request state.
 */
class WeatherUpdateListener implements WeatherListener {
    final ServiceUpdateWeather weatherService;
    WeatherUpdateListener(ServiceUpdateWeather weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public void onWeatherResult(WeatherResult result) {
    }
}
