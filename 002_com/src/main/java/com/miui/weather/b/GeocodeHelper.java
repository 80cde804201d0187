/*
 * Receives the address found by GeocodeUtils, looks up the matching city in the local city
 * database and keeps it as a LocationResult for the caller to read afterwards. The callbacks run
 * on the caller's thread, so the result is ready as soon as updateCityNameUseWeb returns. The
 * result is null when no city matches.
 */
package com.miui.weather.b;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.data.RequestHelper;
import com.miui.weather.model.CityDetail;

public class GeocodeHelper
        implements GeocodeCallback{
    private static String TAG = "GeocodeLocationHelper";

    private LocationResult locationResult = null;

    @Override
    public String requestGeocode(Context context, String url)
    {
        // Returns the response body as text. GeocodeUtils treats a null or empty reply as no web
        // result.
        return RequestHelper.request(context, url, 1, false);
    }

    @Override
    public void onAddressResolved(Context context, Address address)
    {
        // Each resolution overwrites the previous one, even with null. MessageLocator takes a new
        // helper for each location, so an earlier run's result never stays.
        this.locationResult = toLocationResult(CityDatabase.findCityByAddress(context, address));
        Log.i(TAG, "=======mLocationResult = " + this.locationResult);
    }

    @Override
    public void onWebResolved(Context context, AddressComponentInfo addressComponentInfo)
    {
        this.locationResult = toLocationResult(CityDatabase.findCityByComponents(context, addressComponentInfo));
    }

    /**
     * Null if neither callback ran, for example when every geocoding source failed.
     */
    public LocationResult getLocationResult()
    {
        return this.locationResult;
    }

    /**
     * Returns null when no city matched, which MessageLocator then reports as a failure.
     */
    private LocationResult toLocationResult(CityDetail cityDetail)
    {
        LocationResult locationResult = null;

        if (cityDetail != null) {
            locationResult = new LocationResult();
            locationResult.cityName = cityDetail.name;
            locationResult.cityPid = cityDetail.pid;
            locationResult.showName = cityDetail.displayName;
        }

        return locationResult;
    }
}
