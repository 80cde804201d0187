/*
 * Display-ready text fields describing one city's weather, such as humidity, wind and sunrise.
 */
package com.miui.weather.model;

public class WeatherSummary {
    public String cityId;
    public String cityName;
    public String summary;
    public String detail;
    public String dayText;
    public String nightText;
    public String humidityText;
    public String windText;
    public String sunriseText;
    public String sunsetText;
}
