/*
 * String keys for the air-quality object read by WeatherJsonParser.parseAqi; the fields are
 * non-final, so changing one changes the parser.
 */
package com.miui.weather.source;

public class AqiKeys {
    public static String PID = "city_code";
    public static String AQI_INDEX = "aqi";
    public static String CO = "co";
    public static String NO2 = "no2";
    public static String O3 = "o3";
    public static String PM10 = "pm10";
    public static String PM25 = "pm25";
    public static String PUB_TIME = "pub_time";
    public static String SO2 = "so2";

    /**
     * AQI and AQI_INDEX share a value: the first names the object under the root, the second names
     * a number inside it.
     */
    public static String AQI = "aqi";
    public static String TITLE = "aqi_level";
    public static String DESC = "aqi_desc";
    public static String SRC = "source";
    public static String SPOT = "spot";
}
