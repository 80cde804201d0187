package com.miui.weather.model;

/**
 * Receives the weather that a WeatherLoader read, on the UI thread.
 */
public interface OnWeatherDataListener {
    void onWeatherDataRead(WeatherResult weather);
}
