/*
 * Weather-data listener that holds the service reference. Its onWeatherDataRead body is empty, so
 * a delivered WeatherResult causes no action.
 */
package com.miui.weather.service;

import com.miui.weather.model.OnWeatherDataListener;
import com.miui.weather.model.WeatherResult;

class WeatherDataCallback implements OnWeatherDataListener {
    final ServiceUpdateWeather weatherService;

    WeatherDataCallback(ServiceUpdateWeather weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public void onWeatherDataRead(WeatherResult weather) {
    }
}
