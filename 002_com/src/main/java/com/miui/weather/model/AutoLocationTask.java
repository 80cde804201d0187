/*
 * Applies a new auto-location choice on a pool thread. It records the previous state, then stores
 * the new one both in memory and in default shared preferences. Finally it either triggers a
 * weather refresh, or replaces the stored cities with the given one and then refreshes.
 */
package com.miui.weather.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.miui.weather.data.CityDatabase;

final class AutoLocationTask implements Runnable {

    final Context context;
    final boolean autoLocation;
    final String cityName;
    final String districtName;

    AutoLocationTask(Context context, boolean autoLocation, String cityName, String districtName) {
        this.context = context;
        this.autoLocation = autoLocation;
        this.cityName = cityName;
        this.districtName = districtName;
    }

    @Override
    public void run() {
        // Captures the value in force before overwriting it, so handleRefreshFailure can restore
        // it if the refresh fails.
        WeatherDataManager.autoLocationFlag = WeatherDataManager.isAutoLocation(context);
        WeatherDataManager.autoLocationSetting = autoLocation;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_weather_is_auto_location", WeatherDataManager.autoLocationSetting).commit();
        if (WeatherDataManager.autoLocationSetting) {
            WeatherDataManager.sendRefreshBroadcast(context);
        } else {
            // Manual mode keeps only the chosen city: stored cities and weather are wiped before
            // it is inserted as a not-fixed entry.
            CityDatabase.clearCities(context);
            CityDatabase.clearWeather(context);
            WeatherDataManager.insertCity(context, cityName, districtName, false);
            WeatherDataManager.sendRefreshBroadcast(context);
        }
    }
}
