/*
 * Stores weather and location bookkeeping in the shared preferences file named "miui": the times
 * of the last weather and GPS updates, a running location count, a first-location flag, a local
 * hot-city flag and arbitrary int values. A single lazily created instance keeps only the
 * application context. Every write uses commit, which writes synchronously before returning.
 */
package com.miui.weather.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.miui.weather.model.WeatherData;

public class WeatherPrefs {
    private static WeatherPrefs sInstance;

    private Context mContext;


    private WeatherPrefs(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static WeatherPrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeatherPrefs(context);
        }
        return sInstance;
    }

    public void updateWeatherTime() {
        mContext.getSharedPreferences("miui", 0).edit()
                .putLong("last_weather_update_time", System.currentTimeMillis())
                .commit();
    }

    /**
     * Returns 0 when no weather update has been recorded yet.
     */
    public long getLastWeatherUpdateTime() {
        SharedPreferences sharedPref = mContext.getSharedPreferences("miui", 0);
        return sharedPref.getLong("last_weather_update_time", 0);
    }

    public long getLastGpsUpdateTime() {
        SharedPreferences sharedPref = mContext.getSharedPreferences("miui", 0);
        return sharedPref.getLong("last_gps_update_time", 0);
    }

    /**
     * Stamps the GPS time and increments the stored location count; for example, a stored count of
     * 2 becomes 3 and is logged.
     */
    public void recordGpsUpdate() {
        mContext.getSharedPreferences("miui", 0).edit()
                .putLong("last_gps_update_time", System.currentTimeMillis())
                .commit();

        int locationCount = getLocationCount() + 1;
        Log.i("WeatherLocation", "location count = " + locationCount);
        setLocationCount(locationCount);
    }

    private int getLocationCount() {
        return mContext.getSharedPreferences("miui", 0).getInt("n_pref_mihome_locat_count", 0);
    }

    private void setLocationCount(int count) {
        mContext.getSharedPreferences("miui", 0).edit()
                .putInt("n_pref_mihome_locat_count", count)
                .commit();
    }

    public void saveInt(String key, int value) {
        mContext.getSharedPreferences("miui", 0).edit()
                .putInt(key, value)
                .commit();
    }

    public int getIntPreference(String key) {
        // A missing key yields WeatherData.INVALID_TEMP instead of 0.
        return mContext.getSharedPreferences("miui", 0).getInt(key, WeatherData.INVALID_TEMP);
    }

    /**
     * Returns true only on the first call ever, then clears the flag so every later call returns
     * false; reads the passed context rather than the stored one.
     */
    public boolean checkFirstLocation(Context context) {
        boolean rtn = true;

        SharedPreferences sharedPref = context.getSharedPreferences("miui", 0);
        if (sharedPref.getBoolean("is_first_loc", true)) {
            sharedPref.edit().putBoolean("is_first_loc", false).commit();
        } else {
            rtn = false;
        }

        return rtn;
    }

    public boolean isUseLocalHotCity() {
        return mContext.getSharedPreferences("miui", 0).getBoolean("is_use_local_hotcity", false);
    }

    public void setUseLocalHotCity () {
        mContext.getSharedPreferences("miui", 0).edit().putBoolean("is_use_local_hotcity", true).commit();
    }
}
