/*
 * Pairs a city id with its list of WeatherData days.
 */
package com.miui.weather.model;

import java.util.List;

public class WeatherResult {

    public List<WeatherData> forecasts;
    public String cityId;
}
