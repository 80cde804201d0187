package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for weather rows under the selterixWeather authority.
 */
public final class WeatherUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/weather");
}
