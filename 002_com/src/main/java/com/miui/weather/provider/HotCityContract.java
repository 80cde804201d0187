/*
 * Holds the content URI that addresses the hot city table.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class HotCityContract {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/hot_city");
}
