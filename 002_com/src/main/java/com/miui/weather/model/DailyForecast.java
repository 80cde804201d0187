/*
 * One formatted day from ForecastFormatter: numeric and degree-suffixed temperatures, day and
 * night weather, and labels; tempFallback marks a high copied from the next day.
 */
package com.miui.weather.model;

public class DailyForecast {
    public String pid = null;
    public int highTemp;
    public int lowTemp;
    public String dayCode = null;
    public String description = null;
    public String dayWeather = null;
    public String nightWeather = null;
    public String subtitle = null;
    public String weekdayName = null;
    public String highTempText;
    public String lowTempText;
    public boolean tempFallback = false;
};
