/*
 * Observed conditions for one pid, with boxed fields that may be null.
 */
package com.miui.weather.model;

public class WeatherRecord {
    public String pid;
    public Integer conditionCode;
    public String sourceLabel;
    public Integer humidity;
    public Double windSpeed;
    public String windText;
    public Long sunrise;
    public Long sunset;
    public Integer pressure;
    public Integer uvIndex;
    public Long timestamp;

    /**
     * Returns "" for a null code or the value -999, otherwise the code as decimal text.
     */
    public String getConditionCodeText() {
        return (conditionCode != null && conditionCode.intValue() != -999) ?
                conditionCode.toString() : "";
    }
}
