package com.miui.weather.b;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the system may locate through the network provider.
 */
class LocationSettings {
    static boolean bizItemIsOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
