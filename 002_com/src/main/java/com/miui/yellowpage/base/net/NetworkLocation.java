/*
 * Obtains the device position from the network location provider and turns it into a city, a
 * location id and a telephone area code. Each blocking call posts a start message to a private
 * handler thread and waits on a lock until the listener delivers a fix or a timeout passes. It
 * then posts a stop message. City, location id, area code and their timestamps are static, so all
 * instances share one cache: city and area code stay valid for five hours, and a fix for one
 * minute. updateLocation ties these steps together and refreshes only the values that have
 * expired.
 */
package com.miui.yellowpage.base.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.miui.yellowpage.base.model.LocationInfo;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import miui.provider.yellowpage.request.HttpRequest;
import miui.provider.yellowpage.utils.YellowPageLogger;
import miui.provider.yellowpage.utils.NetworkUtils;
import normerio.miui.telephony.phonenumber.ChineseTelocation;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLocation {
    /**
     * Holds the latest fix from the listener; it is read and written under lock and stays null
     * until the first update arrives.
     */
    Location location;
    /**
     * Holds the time of the latest fix in milliseconds; it starts at 0, so the first expiry check
     * reports expired.
     */
    static long locationTimestamp;
    Object lock;
    private Context mContext;
    private Handler mHandler;
    private LocationListenerImpl locationListener;
    /**
     * Set while updateLocation runs, so a second call made during that time returns at once
     * instead of starting another refresh.
     */
    private boolean updating;
    private static String city;
    private static String locationId;
    static long cityTimestamp;
    private static String areaCode;
    static long areaCodeTimestamp;

    public NetworkLocation(Context context) {
        mContext = context;
        lock = new Object();
        initHandler();
    }

    /**
     * Runs on the handler thread and registers at most one listener. It asks for updates no more
     * often than every 60000 ms or every 10 m of movement, and a failure such as a missing
     * permission is only printed.
     */
    final void startListening() {
        if (locationListener == null) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                YellowPageLogger.debug("NetworkLocation", "Request network location update listener");
                locationListener = new LocationListenerImpl(this);
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 10, locationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the handler thread and removes the listener only when one is registered, so a
     * repeated stop message does nothing.
     */
    final void stopListening() {
        if (locationListener != null) {
            YellowPageLogger.debug("NetworkLocation", "Remove network location update listener");
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    private void requestLocationMessage() {
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        mHandler.sendMessage(msg);
    }

    private void stopLocationMessage() {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    private void initHandler() {
        // Each instance starts its own looper thread; requestLocationUpdates is called there, so
        // the listener callbacks are delivered on that thread.
        HandlerThread handlerThread = new HandlerThread("GeoLocation", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        mHandler = new LocationHandler(this, handlerThread.getLooper());
    }

    /**
     * Blocks the calling thread for the location wait and for any network or geocoder lookups,
     * then refreshes city and area code only where their five-hour window has passed.
     */
    public void updateLocation() {
        if (!updating) {
            YellowPageLogger.debug("NetworkLocation", "update location info");
            updating = true;
            waitForLocation();
            if (isCityExpired()) {
                getCurrentCity();
            }
            if (isAreaCodeExpired()) {
                getCurrentAreaCode();
            }
            updating = false;
        }
    }

    /**
     * Returns after a notifyAll from the listener, or after 5000 ms with a network connection and
     * 10000 ms without. The result is whatever fix is stored, which may be an older one, or null
     * if none has arrived.
     */
    public Location waitForLocation() {
        requestLocationMessage();
        synchronized (lock) {
            try {
                long timeout;
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    timeout = 5000L;
                } else {
                    timeout = 10000L;
                }
                lock.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        stopLocationMessage();
        return location;
    }

    /**
     * Asks the system for a last known network fix only if this class received a fix within the
     * past 60000 ms; otherwise it returns null, and callers fall back to waitForLocation.
     */
    public Location getLastKnownLocation() {
        YellowPageLogger.debug("NetworkLocation", "getLastKnownLocation");
        Location lastKnownLocation = null;
        if (!isLocationExpired()) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            lastKnownLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return lastKnownLocation;
    }

    /**
     * Returns the cached city only if it is under five hours old and both its name and location id
     * are non-empty.
     */
    public LocationInfo getLastKnownCity() {
        YellowPageLogger.debug("NetworkLocation", "getLastKnownCity");
        LocationInfo cityInfo = null;
        if (!isCityExpired() && !TextUtils.isEmpty(locationId) && !TextUtils.isEmpty(city)) {
            cityInfo = new LocationInfo(city, locationId);
        }
        return cityInfo;
    }

    /**
     * The geocoder result is stored and timestamped even when it is null, so a null code also
     * counts as fresh for five hours.
     */
    public String getCurrentAreaCode() {
        YellowPageLogger.debug("NetworkLocation", "getCurrentAreaCode");
        String ret = null;
        Location location = getLastKnownLocation();
        if (location == null) {
            location = waitForLocation();
        }
        if (location != null) {
            areaCode = getAreaCodeFromLocation(location.getLongitude(), location
                    .getLatitude());
            areaCodeTimestamp = System.currentTimeMillis();
            ret = areaCode;
        }
        return ret;
    }

    public LocationInfo getCurrentCity() {
        YellowPageLogger.debug("NetworkLocation", "getCurrentCity");
        Location location = getLastKnownLocation();
        if (location == null) {
            location = waitForLocation();
        }
        if (location != null) {
            Address address = getAddress(mContext, location.getLongitude(), location.getLatitude());
            if (address != null) {
                city = address.getLocality();
                locationId = address.getExtras().getString("geo_location_locid");
                cityTimestamp = System.currentTimeMillis();
                return new LocationInfo(city, locationId);
            }
        }
        return null;
    }

    public String getCachedAreaCode() {
        String ret = null;
        if (!isAreaCodeExpired()) {
            ret = areaCode;
        }
        return ret;
    }

    private Address getAddress(Context context, double longitude, double latitude) {
        // Queries the geo service with the coordinates. Status 0 is taken as success; any other
        // status, or a reply that lacks any key read below, yields null.
        HttpRequest request = new HttpRequest(context, WebHelper.getGeoUrl());
        request.addParam("longitude", String.valueOf(longitude));
        request.addParam("latitude", String.valueOf(latitude));
        if (request.getStatus() == 0) {
            Address address = new Address(Locale.getDefault());
            String content = request.getContent();
            try {
                YellowPageLogger.debug("NetworkLocation", "Address info is " + content);
                JSONObject addressObj = new JSONObject(content);
                address.setAdminArea(addressObj.getString("province"));
                address.setLocality(addressObj.getString("city"));
                address.setSubLocality(addressObj.getString("district"));
                address.setThoroughfare(addressObj.getString("street"));
                address.setSubThoroughfare(addressObj.getString("street_number"));
                Bundle extras = new Bundle();
                extras.putString("geo_location_locid", addressObj.getString("locId"));
                address.setExtras(extras);
                return address;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String getAreaCodeFromLocation(double longitude, double latitude) {
        YellowPageLogger.debug("NetworkLocation", "the latitude :" + latitude + " the longtitude :" + longitude);
        String areaCode = null;
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            // Geocoder takes latitude first while this method takes longitude first, so the order
            // here is reversed. Only the first address is mapped to an area code, and an
            // IOException yields null.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                areaCode = ChineseTelocation.getInstance().getAreaCode(mContext, addressList.get(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return areaCode;
    }


    private boolean isCityExpired() {
        // Math.abs also treats a timestamp in the future, such as after a clock change, as expired
        // once the gap exceeds 18000000 ms, which is five hours.
        return Math.abs(System.currentTimeMillis() - cityTimestamp) > 18000000L;
    }

    private boolean isLocationExpired() {
        return Math.abs(System.currentTimeMillis() - locationTimestamp) > 60000L;
    }

    private boolean isAreaCodeExpired() {
        return Math.abs(System.currentTimeMillis() - areaCodeTimestamp) > 18000000L;
    }
}
