/*
 * Holds the string keys for reading air-quality records: city code, index, level, source,
 * publication time, monitoring spot and individual pollutant readings.
 */
package com.miui.weather.data;

public class AirQualityKeys {
    public static String PID = "city_code";
    public static String aqiKey = "aqi";
    public static String pm25Key = "pm25";
    public static String pubTimeKey = "pub_time";
    public static String aqiDescKey = "aqi_desc";
    /**
     * Same string as aqiKey, so both names address one field.
     */
    public static String aqiIndexKey = "aqi";

    public static String SRC = "source";
    public static String TITLE = "aqi_level";
    public static String spotKey = "spot";

    // 污染物质指标
    public static String CO = "co";
    public static String no2Key = "no2";
    public static String o3Key = "o3";
    public static String pm10Key = "pm10";
    public static String so2Key = "so2";
}
