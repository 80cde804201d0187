package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for widget rows under the selterixWeather authority.
 */
public final class WidgetUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/widget");
}
