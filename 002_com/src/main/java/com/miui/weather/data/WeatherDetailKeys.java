package com.miui.weather.data;

/**
 * PID and pubTimeKey use the same strings as in AirQualityKeys, "city_code" and "pub_time".
 */
public class WeatherDetailKeys {
    // Key of weather city.
    public static String PID = "city_code";
    // Key of update time.
    public static String pubTimeKey = "pub_time";

    // Key of weather animation type.
    public static String animationTypeKey = "animation_type";
    public static String weatherNameKey = "weather_name";

    // Keys of weather details.
    public static String realTimeKey = "real_time";
    public static String pressureKey = "pressure";
    public static String humidityKey = "humidity";
    public static String windKey = "wind";
    public static String tempKey = "temp";

    public static String waterKey = "water";
    public static String risingTideKey = "rising_tide";
    public static String fallingTideKey = "falling_tide";
}
