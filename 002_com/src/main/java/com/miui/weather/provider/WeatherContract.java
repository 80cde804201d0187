/*
 * Contract for current weather rows, inheriting from the all-weather contract.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class WeatherContract extends AllWeatherContract {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/weather");
}
