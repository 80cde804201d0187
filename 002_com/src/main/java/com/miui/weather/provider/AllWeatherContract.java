/*
 * Non-final base contract holding the all-weather URI, which daily and current weather contracts
 * extend.
 */
package com.miui.weather.provider;

import android.net.Uri;

public class AllWeatherContract extends ProviderBaseContract {

    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/all_weather");
}
