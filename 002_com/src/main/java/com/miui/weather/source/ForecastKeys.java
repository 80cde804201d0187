/*
 * Key stems for the forecast object read by WeatherJsonParser.parseForecast; every per-day key
 * gets a day number from 1 to 6 appended, so only FORECAST and PID are used as they stand.
 */
package com.miui.weather.source;

public class ForecastKeys {
    public static String PID = "city_code";
    public static String HUMIDITY = "humidity";
    public static String PRESSURE = "pressure";
    public static String PUB_TIME = "pub_time";
    public static String SUNRISE = "sunrise";
    public static String SUNSET = "sunset";
    public static String TEMP_HIGH = "temp_high";
    public static String TEMP_LOW = "temp_low";
    public static String WEATHER_NAME = "weather_name";
    public static String WIND = "wind";
    public static String WEATHER_NAME_FROM = "weather_name_from";
    public static String WEATHER_NAME_TO = "weather_name_to";
    public static String FORECAST = "forecast";
}
