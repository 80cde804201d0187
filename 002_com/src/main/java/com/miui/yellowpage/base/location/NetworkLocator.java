/*
 * Gets the device position from the platform's network location provider and turns it into a city
 * name, location id and area code through a web geocoding request. Position, city and area code
 * and their timestamps are static, so all instances share one cache: a position stays fresh for 1
 * minute, a city or area code for 24 hours. Each instance has its own wait locks and a handler on
 * one shared background thread. waitForLocation posts start and stop messages to that handler
 * around a timed wait, which NetworkLocationListener ends early with notifyAll.
 */
package com.miui.yellowpage.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.miui.weather.b.MessageLocator;
import com.miui.yellowpage.base.model.LocationInfo;
import com.miui.yellowpage.base.net.WebHelper;

import java.util.Locale;

import normerio.miui.provider.yellowpage.request.JSONRequest;
import normerio.miui.provider.yellowpage.utils.Log;
import normerio.miui.provider.yellowpage.utils.Network;
import normerio.miui.telephony.phonenumber.ChineseTelocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过网络定位获取地理位置和城市信息
 */
public class NetworkLocator {

    // 位置与城市信息的超时时间
    private static final long LOCATION_TIMEOUT = 1 * 60 * 1000;
    private static final long CITY_TIMEOUT = 24 * 60 * 60 * 1000;
    private static final long AREA_CODE_TIMEOUT = 24 * 60 * 60 * 1000;

    private static final String TAG = "NetworkLocation";

    static String cityName;
    static String cityLocId;
    private static String areaCodeValue;
    /**
     * Each timestamp is set to System.currentTimeMillis() when its value is stored;
     * NetworkLocationListener sets cityTime and areaCodeTime to 0 to force a refresh.
     */
    static long locationTime;
    static long cityTime;
    static long areaCodeTime;
    static Location lastLocation;
    /**
     * Per instance: waitForLocation waits on locationLock and the listener notifies it;
     * getCurrentCity waits on cityWaitLock when no position is available.
     */
    Object locationLock;
    Object cityWaitLock;
    private Context mContext;
    MessageLocator weatherLocator = null;
    private NetworkLocationListener locationListener;
    /**
     * Per-instance flag that makes updateLocationInfo return at once while another call on the
     * same instance is still running.
     */
    private boolean updating;

    // 保证多个线程中获取city的时候只有一个线程获取，其他线程在此等待
    private static Object cityLock = new Object();

    private static HandlerThread locationThread;
    private Handler mHandler;
    private static final int WHAT_START = 0;
    private static final int WHAT_STOP = 1;

    public NetworkLocator(Context context) {
        mContext = context;
        locationLock = new Object();
        cityWaitLock = new Object();
        initHandlers();
    }

    /**
     * 从网络获取geo信息
     */
    final void startNetworkListener() {
        if (locationListener == null) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                Log.d(TAG, "Request network location update listener");
                locationListener = new NetworkLocationListener(this);
                // Asks for updates at least 60 000 ms and 10 m apart. The listener is created
                // once, so repeated calls do not register a second one; exceptions such as a
                // missing location permission are only printed.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1 * 60 * 1000, 10, locationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止从网络获取geo信息
     */
    final void stopNetworkListener() {
        if (locationListener != null) {
            Log.d(TAG, "Remove network location update listener");
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    private void sendStartMessage() {
        mHandler.sendEmptyMessage(WHAT_START);
    }

    private void sendStopMessage() {
        mHandler.sendEmptyMessage(WHAT_STOP);
    }

    private void initHandlers() {
        // The handler and the weather locator are bound to the shared thread's looper, so messages
        // posted here are processed in order on that one thread.
        mHandler = new LocationHandler(this, getLocationThread().getLooper());
        weatherLocator = new MessageLocator(
                mContext.getApplicationContext(),
                mHandler,
                getLocationThread().getLooper());
    }

    /**
     * Synchronized lazy creation: the first caller starts the thread and every later instance
     * reuses it.
     */
    private static synchronized HandlerThread getLocationThread() {
        if (locationThread == null) {
            locationThread = new HandlerThread("GeoLocation", Process.THREAD_PRIORITY_FOREGROUND);
            locationThread.start();
        }
        return locationThread;
    }

    /**
     * 更新geo信息。主要包括当前地点的名字和AreaCode。
     */
    public void updateLocationInfo() {
        // The fresh position from waitForLocation is what the city and area-code lookups below
        // find through getLastKnownLocation, so they normally skip a second wait.
        if (!updating) {
            Log.d(TAG, "update location info");
            updating = true;
            // 更新位置
            waitForLocation();
            // 更新城市名字
            if (isCityExpired()) {
                getCurrentCity();
            }
            // 更新AreaCode
            if (isAreaCodeExpired()) {
                getCurrentAreaCode();
            }
            updating = false;
        }
    }

    /**
     * 等待直到更新位置或者超时(wifi5s,其他10s)
     */
    public Location waitForLocation() {
        // Registration is requested by message rather than done here, so the wait below may start
        // before the listener is registered.
        // 发消息注册位置监听，然后等待
        sendStartMessage();

        synchronized (locationLock) {
            try {
                // Waits 5 s on Wi-Fi and 10 s otherwise; the wait ends early when the listener
                // calls notifyAll.
                long waitTimeout = Network.isWifiConnected(mContext) ? 5 * 1000 : 10 * 1000;
                locationLock.wait(waitTimeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 拿到位置后，发消息解除注册
        sendStopMessage();
        // Returns the shared last position whether or not a new fix arrived during the wait, so
        // the result may be older than one minute, or null.
        return lastLocation;
    }

    /**
     * 取得上次定位的位置
     */
    public Location getLastKnownLocation() {
        Log.d(TAG, "getLastKnownLocation");
        // Fresh means stored less than one minute ago; otherwise this returns null even though a
        // position is held.
        if (!isLocationExpired()) {
            return lastLocation;
        } else {
            return null;
        }
    }

    /**
     * 取得上次定位的城市
     */
    public LocationInfo getLastKnownCity() {
        Log.d(TAG, "getLastKnownCity");
        // Needs a city stored within 24 hours with both a non-empty locId and a non-empty name;
        // otherwise returns null.
        if (!isCityExpired() && !TextUtils.isEmpty(cityLocId) && !TextUtils.isEmpty(cityName)) {
            return new LocationInfo(cityName, cityLocId);
        } else {
            return null;
        }
    }

    /**
     * 立即获取区域代码
     */
    public String getCurrentAreaCode() {
        Log.d(TAG, "getCurrentAreaCode");
        Location location = getLastKnownLocation();
        if (location == null) {
            location = waitForLocation();
        }
        // areaCodeTime is set even when resolveAreaCode returns null, so getLastKnownAreaCode then
        // gives null until 24 hours pass or a 5 km move resets the time.
        if (location != null) {
            NetworkLocator.areaCodeValue = resolveAreaCode(location.getLongitude(), location.getLatitude());
            areaCodeTime = System.currentTimeMillis();
            return areaCodeValue;
        } else {
            return null;
        }
    }

    /**
     * 立即获取当前城市，包括城市名字和LocId
     */
    public LocationInfo getCurrentCity() {
        Log.d(TAG, "getCurrentCity");
        Location location = getLastKnownLocation();
        if (location == null) {
            // 尝试再次获取
            location = waitForLocation();
        }
        LocationInfo currentCity = null;
        if (location != null) {
            // Static lock with a second cache check inside, so a thread that waited here while
            // another fetched the city finds it in the cache and skips its own request.
            synchronized (cityLock) {
                currentCity = getLastKnownCity();
                if (currentCity == null) {
                    Address address = requestAddress(mContext, location.getLongitude(), location.getLatitude());
                    if (address != null) {
                        cityName = address.getLocality();
                        // Reads the key that requestAddress fills in the address extras.
                        cityLocId = address.getExtras().getString("geo_location_locid");
                        cityTime = System.currentTimeMillis();
                        Log.d(TAG, "Current city " + cityName + " locId " + cityLocId);
                        currentCity = new LocationInfo(cityName, cityLocId);
                    }
                }
            }
        } else {
            // 没有获取到location
            weatherLocator.restart();
            synchronized (cityWaitLock) {
                try {
                    long waitTimeout = Network.isWifiConnected(mContext) ? 5 * 1000 : 10 * 1000;
                    cityWaitLock.wait(waitTimeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "Current city " + cityName + " locId " + cityLocId);
            currentCity = getLastKnownCity();
        }
        return currentCity;
    }

    /**
     * 返回上次定位的区域代码
     */
    public String getLastKnownAreaCode() {
        Log.d(TAG, "getLastKnownAreaCode");
        if (!isAreaCodeExpired()) {
            return areaCodeValue;
        } else {
            return null;
        }
    }

    /**
     * 根据经度纬度获取地址
     */
    private Address requestAddress(Context context, double longitude, double latitude) {
        Log.d(TAG, "getAddress");
        String url = WebHelper.getGeoUrl();
        JSONRequest request = new JSONRequest(context, url);
        request.addParam("longitude", String.valueOf(longitude));
        request.addParam("latitude", String.valueOf(latitude));

        // The request is sent only when getStatus() is 0. Any other status, or a reply missing one
        // of province, city, district, street, street_number or locId, gives null.
        if (request.getStatus() == 0) {
            Address address = new Address(Locale.getDefault());

            String response = request.requestData();
            try {
                Log.d(TAG, "Address info is " + response);
                JSONObject jsonObject = new JSONObject(response);
                address.setAdminArea(jsonObject.getString("province"));
                address.setLocality(jsonObject.getString("city"));
                address.setSubLocality(jsonObject.getString("district"));
                address.setThoroughfare(jsonObject.getString("street"));
                address.setSubThoroughfare(jsonObject.getString("street_number"));
                Bundle extras = new Bundle();
                extras.putString("geo_location_locid", jsonObject.getString("locId"));
                address.setExtras(extras);
                return address;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据经度和纬度解析可能的区域代码
     */
    private String resolveAreaCode(double longitude, double latitude) {
        Log.d(TAG, "getAreaCode");
        Address city = requestAddress(mContext, longitude, latitude);
        String areaCode = null;
        if (city != null) {
            // Maps the geocoded address to an area code; the result is null when geocoding failed.
            areaCode = ChineseTelocation.getInstance().getAreaCode(mContext, city);
            Log.d(TAG, "Current area code is " + areaCode);
        }
        return areaCode;
    }

    /**
     * All three checks use Math.abs, so a clock moved backwards by more than the timeout also
     * counts as expired. A timestamp of 0 is always expired.
     */
    private boolean isCityExpired() {
        long now = System.currentTimeMillis();
        return Math.abs(now - cityTime) > CITY_TIMEOUT;
    }

    private boolean isLocationExpired() {
        long now = System.currentTimeMillis();
        return Math.abs(now - locationTime) > LOCATION_TIMEOUT;
    }

    private boolean isAreaCodeExpired() {
        long now = System.currentTimeMillis();
        return Math.abs(now - areaCodeTime) > AREA_CODE_TIMEOUT;
    }
}
