package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for history-city rows under the selterixWeather authority.
 */
public final class HistoryCityUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/history_city");
}
