/*
 * Holds the content URI that addresses the history city table.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class HistoryCityContract {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/history_city");
}
