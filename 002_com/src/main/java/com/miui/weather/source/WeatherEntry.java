package com.miui.weather.source;

/**
 * One key and value of the "weatherinfo" object.
 */
class WeatherEntry {
    final String key;
    final String value;

    WeatherEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
