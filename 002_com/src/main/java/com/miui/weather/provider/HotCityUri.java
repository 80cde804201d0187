package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for hot-city rows under the selterixWeather authority.
 */
public final class HotCityUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/hot_city");
}
