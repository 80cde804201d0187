/*
 * String keys for the real_time object read by WeatherJsonParser.parseCurrent; the fields are
 * non-final, so reassigning one changes which JSON key that parser reads.
 */
package com.miui.weather.source;

public class CurrentWeatherKeys {
    public static String PID = "city_code";
    public static String HUMIDITY = "humidity";
    public static String PRESSURE = "pressure";
    public static String PUB_TIME = "pub_time";
    public static String RISING_TIDE = "rising_tide";
    public static String FALLING_TIDE = "falling_tide";

    public static String TEMP = "temp";
    public static String WATER = "water";
    public static String ANIMATION_TYPE = "animation_type";

    public static String WEATHER_NAME = "weather_name";
    public static String WIND = "wind";
    public static String REAL_TIME = "real_time";
}
