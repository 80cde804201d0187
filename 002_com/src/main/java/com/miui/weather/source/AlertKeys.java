/*
 * String keys for alert JSON, read by WeatherJsonParser.parseAlerts; fields are public and
 * non-final, so reassigning one changes what gets parsed.
 */
package com.miui.weather.source;

public class AlertKeys {
    public static String PID = "city_code";
    public static String ABNORMAL = "abnormal";
    public static String DETAIL = "detail";
    public static String HOLIDAY = "holiday";
    public static String LEVEL = "level";
    public static String PUB_TIME = "pub_time";
    public static String TITLE = "title";

    /**
     * Key of the outer alert object and of the array of alerts inside it.
     */
    public static String ALERT = "alert";
    public static String WEATHER_INFO = "weatherinfo";
}
