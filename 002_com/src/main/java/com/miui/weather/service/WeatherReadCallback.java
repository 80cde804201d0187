/*
 * Weather data listener bound to the service whose onWeatherDataRead ignores the report, so reads
 * delivered through it have no effect.
 */
package com.miui.weather.service;

import com.miui.weather.model.OnWeatherDataListener;
import com.miui.weather.model.WeatherResult;

class WeatherReadCallback implements OnWeatherDataListener {
    final ServiceUpdateWeather mService;

    WeatherReadCallback(ServiceUpdateWeather service) {
        mService = service;
    }

    @Override
    public void onWeatherDataRead(WeatherResult report) {
    }
}
