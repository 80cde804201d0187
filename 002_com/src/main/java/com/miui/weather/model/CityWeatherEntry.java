package com.miui.weather.model;

/**
 * 每个城市天气的抽象
 */
public class CityWeatherEntry extends BaseCity {
}
