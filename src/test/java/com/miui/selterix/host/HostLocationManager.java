package com.miui.selterix.host;

import android.content.Context;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's position: Robolectric's LocationManager hands a listener no location until a test
 * simulates one, and its network provider is off. The host is a phone with location on: its network
 * provider is enabled, as gps is, and a listener that asks an enabled provider for its updates gets
 * the host's position from it, as a device's does once the provider has a fix.
 */
@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {
    /** Where the host is. */
    public static final double LATITUDE = 39.9042;
    public static final double LONGITUDE = 116.4074;

    @RealObject
    private LocationManager realManager;

    @Implementation
    protected void __constructor__(Context context, ILocationManager service) {
        Shadow.invokeConstructor(LocationManager.class, realManager, ClassParameter.from(Context.class, context),
                ClassParameter.from(ILocationManager.class, service));
        setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Override
    @Implementation
    protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        super.requestLocationUpdates(provider, minTime, minDistance, listener);
        if (!isProviderEnabled(provider)) {
            return;
        }
        Location here = new Location(provider);
        here.setLatitude(LATITUDE);
        here.setLongitude(LONGITUDE);
        here.setTime(System.currentTimeMillis());
        simulateLocation(here);
    }
}
