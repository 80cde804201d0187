/*
 * Fallback locator that listens to the Android network provider and forwards each fix to a
 * callback until stopped. start registers for updates only when LocationSettings.bizItemIsOn
 * allows it; otherwise it records a refresh failure. Either way start returns true. If no fix
 * arrives before the delayed stop, the callback is never called.
 */
package com.miui.weather.b;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.miui.weather.model.WeatherDataManager;

public class SystemLocationProvider
        implements LocationListener
{
    private LocationCallback callback;
    private LocationManager locationManager = null;

    public boolean start(Context context, LocationCallback locationCallback)
    {
        this.callback = locationCallback;

        this.locationManager = ((LocationManager)context.getSystemService("location"));
        Log.d("SDKGetLocation", new StringBuilder("requestLocationUpdates() start with provider: ").append("network").toString());

        if (LocationSettings.bizItemIsOn(context))
            try {
                // A zero interval and zero distance ask for every update, and the first fix makes
                // BaseLocator stop this provider.
                this.locationManager.requestLocationUpdates("network", 0L, 0.0F, this);

                // stop listening after 20 seconds
                new Handler().postDelayed(new StopTask(this), 20L * 1000L);
            } catch (IllegalArgumentException e) {
                Log.e("SDKGetLocation", "requestLocationUpdates() failed with exception: " + e.toString());
            }
        else {
            Log.e("SDKGetLocation", "Network provider location is not enabled. can not located by android sdk.");
            WeatherDataManager.handleRefreshFailure(context, 2131494374);
        }
        return true;
    }

    public void stop()
    {
        // Clearing the manager makes a second stop, such as the delayed StopTask after a result,
        // do nothing.
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager = null;
        }

        this.callback = null;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // callback is null after stop, so fixes that arrive after stopping are dropped.
        if (this.callback != null)
            this.callback.onLocationReceived(location);
    }

    @Override
    public void onProviderDisabled(String arg0)
    {
    }

    @Override
    public void onProviderEnabled(String arg0)
    {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2)
    {
    }
}
