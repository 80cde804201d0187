/*
 * Holds the content URI that addresses the city table of the weather provider.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class CityContract {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/city");
}
