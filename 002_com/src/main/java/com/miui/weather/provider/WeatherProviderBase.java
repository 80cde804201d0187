/*
 * Declares an empty public class with no fields or methods.
 */
package com.miui.weather.provider;

public class WeatherProviderBase {
}
