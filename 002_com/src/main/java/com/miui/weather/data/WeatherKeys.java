/*
 * Public static key strings for weather fields. PID holds city_code. The fields are not final, so
 * any code can reassign them.
 */
package com.miui.weather.data;

public class WeatherKeys {
    public static String PID = "city_code";
    public static String forecast = "forecast";
    public static String humidity = "humidity";
    public static String pressure = "pressure";
    public static String pubTime = "pub_time";
    public static String sunrise = "sunrise";
    public static String sunset = "sunset";
    public static String tempHigh = "temp_high";
    public static String tempLow = "temp_low";
    public static String weatherName = "weather_name";
    public static String weatherNameFrom = "weather_name_from";
    public static String weatherNameTo = "weather_name_to";
    public static String wind = "wind";
}
