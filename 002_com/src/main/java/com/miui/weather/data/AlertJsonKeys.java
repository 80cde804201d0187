/*
 * JSON field names used to read air alert data. The fields are public, static and not final, so
 * they can be reassigned at runtime.
 */
package com.miui.weather.data;

public class AlertJsonKeys {
    public static String PID = "city_code";
    public static String abnormalKey = "abnormal";
    public static String detailKey = "detail";
    public static String holidayKey = "holiday";
    public static String levelKey = "level";
    public static String pubTimeKey = "pub_time";
    public static String TITLE = "title";
    /**
     * saveAlerts reads the alert list from the weatherInfoKey array nested inside the alertKey
     * object.
     */
    public static String alertKey = "alert";
    public static String weatherInfoKey = "weatherinfo";
}
