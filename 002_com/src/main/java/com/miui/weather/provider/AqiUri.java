package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for air-quality rows under the selterixWeather authority.
 */
public final class AqiUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/aqi");
}
