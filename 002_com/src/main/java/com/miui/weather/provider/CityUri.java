package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for city rows under the selterixWeather authority.
 */
public final class CityUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/city");
}
