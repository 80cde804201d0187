package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for daily weather rows under the selterixWeather authority.
 */
public final class DailyWeatherUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/daily_weather");
}
