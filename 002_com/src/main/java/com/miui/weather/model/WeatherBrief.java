/*
 * Flat holder of current conditions for a pid: a code, texts, a timestamp, and boxed numeric
 * readings that may stay null.
 */
package com.miui.weather.model;

public class WeatherBrief {
    public String code;
    public String summary;
    public String detail;
    public Long timestamp;
    public Integer temperature;
    public Integer humidity;
    public Integer pressure;
    public Integer visibility;
    public Integer windLevel;
    public Integer feelsLike;
    public Integer airQuality;
    public String pid;
    public String title;
}
