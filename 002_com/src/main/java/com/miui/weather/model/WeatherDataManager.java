/*
 * Static entry points for city and weather data. autoLocationSetting caches the auto-location
 * choice, loaded lazily from default shared preferences. autoLocationFlag keeps the value in force
 * before the latest change, so a failed refresh can restore it. City changes go through
 * CityDatabase plus a manual-refresh broadcast to ServiceUpdateWeather. Weather reads create a
 * WeatherLoader per call, either asynchronously with a listener or synchronously.
 */
package com.miui.weather.model;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.data.WeatherPrefs;
import com.miui.weather.service.ServiceUpdateWeather;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.common.library.utils.ThreadUtils;
import com.xiaomi.common.library.utils.ToastUtil;

import java.util.List;

public class WeatherDataManager {
    private static String TAG = "WeatherAndCityDataManager";
    /**
     * Null until first read or write; boxed so the not-yet-loaded state is distinct from false.
     */
    static Boolean autoLocationSetting = null;
    public static boolean autoLocationFlag = false;
    public static boolean refreshPending = false;

    /**
     * Defaults to true when the preference is absent; the first load also seeds autoLocationFlag.
     */
    public static boolean isAutoLocation(Context context) {
        if (autoLocationSetting == null) {
            autoLocationSetting = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_weather_is_auto_location", true);
            autoLocationFlag = autoLocationSetting;
        }
        return autoLocationSetting;
    }

    /**
     * commit() writes synchronously, so the value is persisted when this returns.
     */
    private static void saveAutoLocation(Context context, boolean autoLocation) {
        autoLocationSetting = autoLocation;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_weather_is_auto_location", autoLocationSetting).commit();
    }


    /**
     * Acts on a pending refresh only once: it clears refreshPending, shows the message on the UI
     * thread, and restores the auto-location value saved before the change. Separately, if
     * WeatherPrefs.checkFirstLocation returns true, auto-location is switched off.
     */
    public static void handleRefreshFailure(Context context, int messageId) {
        if (refreshPending) {
            refreshPending = false;
            if (ThreadUtils.isUiThread()) {
                ToastUtil.show(messageId, 0);
            } else {
                ThreadPool.runOnUi(new ToastRunnable(messageId));
            }
            saveAutoLocation(context, autoLocationFlag);
        }
        if (WeatherPrefs.getInstance(context).checkFirstLocation(context)) {
            saveAutoLocation(context, false);
        }
    }

    /**
     * Runs on the thread pool, since the task writes preferences and may rewrite the city
     * database.
     */
    public static void applyAutoLocation(Context context, boolean autoLocation, final String cityName, final String districtName) {
        ThreadPool.runOnPool(new AutoLocationTask(context, autoLocation, cityName, districtName));
    }


    public static void sendRefreshBroadcast(Context context) {
        Intent intent = new Intent(context, ServiceUpdateWeather.class);
        intent.setAction("com.miui.selterix_MANUAL_REFRESH_WEATHER");
        context.sendBroadcast(intent);
    }


    /**
     * Adds a city entry and parses its id from the last path segment of the returned Uri.
     */
    private static long findCityId(Context context, String name, String aliases) {
        return ContentUris.parseId(CityDatabase.addCityEntry(context, name, aliases));
    }


    public static List<CityRecord> getCityList(Context context) {
        return CityDatabase.querySelectedCities(context);
    }


    /**
     * Stores flag 1 for a fixed location and 0 otherwise; a non-fixed city also gets an extra
     * entry through findCityId. Returns the id from the inserted row's Uri.
     */
    public static long insertCity(Context context, String name, String aliases, boolean locationFixed) {
        Uri city = CityDatabase.insertCity(context, name, aliases, 0, locationFixed ? 1 : 0);
        if (!locationFixed) {
            findCityId(context, name, aliases);
        }
        return ContentUris.parseId(city);
    }


    public static void loadWeather(Context context, String cityId, int dayCount, boolean isJustLocal, OnWeatherDataListener onWeatherDataListener) {
        WeatherLoader weatherLoader = new WeatherLoader(context, onWeatherDataListener);
        weatherLoader.startLoading(cityId, dayCount, isJustLocal);
    }

    public static WeatherResult queryWeather(Context context, String cityId, int dayCount) {
        if (cityId != null) {
            WeatherLoader weatherLoader = new WeatherLoader(context, null);
            return weatherLoader.getWeather(cityId, dayCount);
        }
        return null;
    }


    public static WeatherResult getFirstCityWeather(Context context, int dayCount) {
        WeatherLoader weatherLoader = new WeatherLoader(context, null);
        List<CityRecord> cities = CityDatabase.querySelectedCities(context);
        // With no selected city, a null id is passed to the loader.
        String cityId = (cities == null || cities.size() <= 0) ? null : cities.get(0).pid.toString();
        return weatherLoader.getWeather(cityId, dayCount);
    }


    /**
     * Checks only the first selected city, for one day.
     */
    public static boolean isWeatherEmpty(Context context) {
        WeatherResult firstCityWeather = getFirstCityWeather(context, 1);
        return firstCityWeather == null || firstCityWeather.forecasts.size() <= 0;
    }

}
