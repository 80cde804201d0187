/*
 * Receives network location updates for a NetworkLocation. It stores each non-null fix in the
 * owner's location field under the owner's lock and wakes any thread blocked in waitForLocation. A
 * fix more than 5000 metres from the previous one zeroes the shared city and area code timestamps,
 * so the next expiry check forces a fresh lookup.
 */
package com.miui.yellowpage.base.net;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import miui.provider.yellowpage.utils.YellowPageLogger;

/**
 * Location listener
 */
class LocationListenerImpl implements LocationListener {
    final NetworkLocation owner;

    LocationListenerImpl(NetworkLocation networkLocation) {
        owner = networkLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            YellowPageLogger.debug("NetworkLocation", "onLocationchanged: current location is latitude " + location.getLatitude() + " longitude " + location.getLongitude());
            // The lock guards the location field and is the monitor that waitForLocation waits on,
            // so notifyAll has to be called while holding it.
            synchronized (owner.lock) {
                if (owner.location != null && location != null) {
                    float[] results = new float[1];
                    Location.distanceBetween(owner.location.getLatitude(), owner.location.getLongitude(), location.getLatitude(), location.getLongitude(), results);
                    YellowPageLogger.debug("NetworkLocation", "The distance between (" + owner.location.getLatitude() + "," + owner.location.getLongitude() + ") and "
                            + "(" + location.getLatitude() + "," + location.getLongitude() + ") is " + results[0]);
                    // distanceBetween writes metres into results[0]; a move of 6000 m resets both
                    // timestamps, while a move of 3000 m keeps the cached values.
                    if (results[0] > 5000.0F) {
                        NetworkLocation.areaCodeTimestamp = 0;
                        NetworkLocation.cityTimestamp = 0;
                    }
                }
                owner.location = location;
                NetworkLocation.locationTimestamp = System.currentTimeMillis();
                owner.lock.notifyAll();
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
