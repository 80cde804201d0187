/*
 * Holds the content URI that addresses the selected city table.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class SelectedCityContract {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/selected_city");
}
