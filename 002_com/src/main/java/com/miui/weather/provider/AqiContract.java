/*
 * Holds the content URI that addresses air-quality data in the weather provider.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class AqiContract extends ProviderBaseContract {
    public static final Uri CONTENT_URI = Uri.parse("content://selterixWeather/aqi");
}
