package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for weather alert rows under the selterixWeather authority.
 */
public final class AlertUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/alert");
}
