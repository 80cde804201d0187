package com.miui.weather.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The plugin's weather feed, read into the days that the loader stores for the trend view. */
public class WeatherInfoTest {
    private static WeatherInfo feed(String temp1, String temp2, String weather1, String weather2) {
        return WeatherInfo.create(null, "{\"weatherinfo\":{\"city\":\"北京\",\"temp1\":\"" + temp1
                + "\",\"temp2\":\"" + temp2 + "\",\"weather1\":\"" + weather1 + "\",\"weather2\":\""
                + weather2 + "\",\"wind1\":\"北风\",\"sktq\":\"12\",\"pubtime\":\" 18:00 \"}}");
    }

    @Test
    public void dayFirstFeedGivesLowToHighPerDay() {
        WeatherInfo info = feed("20℃~10℃", "18℃~8℃", "小雨转晴", "阴");
        assertEquals("10℃~20℃", info.getTemperature(0));
        assertEquals("8℃~18℃", info.getTemperature(1));
        assertEquals("小雨转晴", info.getWeatherName(0));
        assertEquals("阴", info.getWeatherName(1));
        assertEquals(11, info.getWeatherType(0));
        assertEquals("12℃", info.getCurrentTemperature());
        assertEquals("18:00", info.getPubTime());
        assertEquals("北风", info.getWind(0));
        assertEquals("北京", info.getCity());
    }

    @Test
    public void nightFirstFeedStartsWithTonightsLow() {
        // The first half is tonight: today shows only its low, and each later day spans two halves.
        WeatherInfo info = feed("5℃~15℃", "16℃~6℃", "晴转多云", "雾");
        assertEquals("低温:5℃", info.getTemperature(0));
        assertEquals("16℃~15℃", info.getTemperature(1));
        assertEquals("晴", info.getWeatherName(0));
        assertEquals("多云转雾", info.getWeatherName(1));
    }

    @Test
    public void emptyOrForeignFeedHasNoWeather() {
        assertNull(WeatherInfo.create(null, ""));
        assertFalse(WeatherInfo.create(null, "{\"aqi\":{}}").hasWeatherInfo());
        assertEquals(0, WeatherUtils.parseTemperatureRange("20~10")[0]);
    }
}
