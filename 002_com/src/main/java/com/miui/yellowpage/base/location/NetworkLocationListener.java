/*
 * Receives network location fixes for a NetworkLocator, stores each one in the locator's static
 * position fields under its locationLock, and wakes threads waiting on that lock. A move of more
 * than 5 km from the previous fix also invalidates the cached city and area code.
 */
package com.miui.yellowpage.base.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import normerio.miui.provider.yellowpage.utils.Log;

class NetworkLocationListener implements LocationListener {

    final NetworkLocator locator;

    NetworkLocationListener(NetworkLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d("NetworkLocation",
                    "onLocationchanged: current location is latitude "
                            + location.getLatitude() + " longitude "
                            + location.getLongitude());

            synchronized (locator.locationLock) {
                if (NetworkLocator.lastLocation != null && location != null) {
                    float[] distances = new float[1];
                    Location.distanceBetween(NetworkLocator.lastLocation.getLatitude(),
                            NetworkLocator.lastLocation.getLongitude(),
                            location.getLatitude(),
                            location.getLongitude(),
                            distances);
                    Log.d("NetworkLocation", "The distance between ("
                            + NetworkLocator.lastLocation.getLatitude() + ","
                            + NetworkLocator.lastLocation.getLongitude() + ") and ("
                            + location.getLatitude() + "," + location.getLongitude()
                            + ") is " + distances[0]);
                    // The threshold is 5 * 1000 metres. A fix 6200 m from the last one sets both
                    // timestamps to 0, which the 24-hour expiry checks treat as expired, so the
                    // next lookup fetches them again; a 3000 m move keeps them.
                    if (distances[0] > 5 * 1000) {
                        NetworkLocator.areaCodeTime = 0;
                        NetworkLocator.cityTime = 0;
                    }
                }
                NetworkLocator.lastLocation = location;
                NetworkLocator.locationTime = System.currentTimeMillis();
                // The position and its time are stored before this call inside the same lock, so
                // every thread woken from waitForLocation sees the new fix.
                locator.locationLock.notifyAll();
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
