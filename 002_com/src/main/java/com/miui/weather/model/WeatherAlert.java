/*
 * One alert's id, texts, level and times, with a back reference to its AlertGroup fixed at
 * construction.
 */
package com.miui.weather.model;

public class WeatherAlert {
    public String alertId;
    public String description;
    public String level;
    public String publishTime;
    final AlertGroup group;
    public Long timestamp;
    public String title;
    
    public WeatherAlert(AlertGroup group) {
        this.group = group;
    }
}
