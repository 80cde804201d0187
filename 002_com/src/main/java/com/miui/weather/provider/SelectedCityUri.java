package com.miui.weather.provider;

import android.net.Uri;

/**
 * Content URI for selected-city rows under the selterixWeather authority.
 */
public final class SelectedCityUri {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/selected_city");
}
