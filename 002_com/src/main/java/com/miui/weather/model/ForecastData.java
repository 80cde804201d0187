/*
 * Stores up to six days of forecast values in parallel arrays indexed 0 to 5, plus a pid and an
 * update time. Every indexed setter silently ignores an index outside that range instead of
 * throwing. getDayWeather returns "" for such an index. Slots that were never set stay null.
 */
package com.miui.weather.model;

public class ForecastData {
    private String pid;
    /**
     * Boxed element types let an unset day stay null, distinct from a stored 0.
     */
    private Integer[] highTemps = new Integer[6];
    private Integer[] lowTemps = new Integer[6];
    private Integer[] dayCodes = new Integer[6];
    private Integer[] nightCodes = new Integer[6];
    private String[] dayWeathers = new String[6];
    private String[] nightWeathers = new String[6];
    private Long[] dayTimes = new Long[6];
    private Long[] nightTimes = new Long[6];
    private String[] dayWinds = new String[6];
    private String[] nightWinds = new String[6];
    private Long updateTime;
    
    /**
     * Example: setHighTemp(25, 6) changes nothing, since index 6 is past the last slot.
     */
    public void setHighTemp(int value, int index) {
        if (index <= 5 && index >= 0) {
            highTemps[index] = Integer.valueOf(value);
        }
    }
    
    public void setLowTemp(int value, int index) {
        if (index <= 5 && index >= 0) {
            lowTemps[index] = Integer.valueOf(value);
        }
    }
    
    public void setDayCode(int value, int index) {
        if (index <= 5 && index >= 0) {
            dayCodes[index] = Integer.valueOf(value);
        }
    }
    
    public void setNightCode(int value, int index) {
        if (index <= 5 && index >= 0) {
            nightCodes[index] = Integer.valueOf(value);
        }
    }
    
    public void setPid(String pid) {
        this.pid = pid;
    }
    
    /**
     * An in-range slot that was never set returns null, not "".
     */
    public String getDayWeather(int index) {
        if (index <= 5 && index >= 0) {
            return dayWeathers[index];
        }
        return "";
    }
    
    /**
     * Unlike the numeric setters, the text and time setters take the index first and the value
     * second.
     */
    public void setDayWeather(int index, String value) {
        if (index <= 5 && index >= 0) {
            dayWeathers[index] = value;
        }
    }
    
    public void setNightWeather(int index, String value) {
        if (index <= 5 && index >= 0) {
            nightWeathers[index] = value;
        }
    }
    
    public void setDayWind(int index, String value) {
        if (index <= 5 && index >= 0) {
            dayWinds[index] = value;
        }
    }
    
    public void setNightWind(int index, String value) {
        if (index <= 5 && index >= 0) {
            nightWinds[index] = value;
        }
    }
    
    public void setDayTime(int index, Long time) {
        if (index <= 5 && index >= 0) {
            dayTimes[index] = time;
        }
    }
    
    public void setNightTime(int index, Long time) {
        if (index <= 5 && index >= 0) {
            nightTimes[index] = time;
        }
    }
    
    public void setUpdateTime(Long time) {
        updateTime = time;
    }
    
}
