/*
 * Keys for the life-index JSON read by WeatherJsonParser.parseLifeIndex.
 */
package com.miui.weather.source;

public class LifeIndexKeys {
    public static String PID = "city_code";
    /**
     * ROOT and ITEMS share one value: the outer object and the array inside it are both keyed this
     * way.
     */
    public static String ITEMS = "index";
    public static String DESC = "desc";
    public static String DETAIL = "detail";
    public static String TITLE = "title";
    public static String ROOT = "index";
    public static String TYPE = "type";
}
