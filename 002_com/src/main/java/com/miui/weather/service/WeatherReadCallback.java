package com.miui.weather.service;

import com.miui.weather.model.WeatherDataCallback;
import com.miui.weather.model.WeatherReport;

class WeatherReadCallback implements WeatherDataCallback {
    final ServiceUpdateWeather mService;

    WeatherReadCallback(ServiceUpdateWeather service) {
        mService = service;
    }

    @Override
    public void onWeatherDataRead(WeatherReport report) {
    }
}
