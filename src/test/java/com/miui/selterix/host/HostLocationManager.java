package com.miui.selterix.host;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's position: Robolectric's LocationManager hands a listener no location until a test
 * simulates one. A listener that asks a provider for its updates gets the host's position from it,
 * as a device's does once the provider has a fix.
 */
@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {
    /** Where the host is. */
    public static final double LATITUDE = 39.9042;
    public static final double LONGITUDE = 116.4074;

    @Override
    @Implementation
    protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        super.requestLocationUpdates(provider, minTime, minDistance, listener);
        Location here = new Location(provider);
        here.setLatitude(LATITUDE);
        here.setLongitude(LONGITUDE);
        here.setTime(System.currentTimeMillis());
        simulateLocation(here);
    }
}
