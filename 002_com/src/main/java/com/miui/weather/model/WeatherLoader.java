package com.miui.weather.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.miui.weather.city.CityDatabase;
import com.miui.weather.city.PluginManager;
import com.miui.weather.data.WeatherUtils;
import com.miui.weather.provider.DailyWeatherContract;
import com.miui.weather.source.WeatherInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a city's forecast from SimpleWeatherProvider and, unless only local data is asked for,
 * first fetches it through the weather plugin and stores it there.
 */
public class WeatherLoader {
    private static final String TAG = "WeatherLoader";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    final Context mContext;
    final OnWeatherDataListener weatherListener;
    boolean isLoading = false;

    public WeatherLoader(Context context, OnWeatherDataListener listener) {
        mContext = context;
        weatherListener = listener;
    }

    /**
     * Loads on a background thread; the listener, if any, gets the result.
     */
    public void startLoading(String cityId, int dayCount, boolean isJustLocal) {
        new WeatherLoadTask(this, cityId, dayCount, isJustLocal).execute();
    }

    WeatherResult loadWeather(String cityId, int dayCount, boolean isJustLocal) {
        if (!isJustLocal && cityId != null) {
            fetchWeather(cityId);
        }
        return getWeather(cityId, dayCount);
    }

    /**
     * The stored days of the city that have not ended yet, earliest first, at most dayCount.
     * A null city gives null.
     */
    public WeatherResult getWeather(String cityId, int dayCount) {
        if (cityId == null) {
            return null;
        }
        WeatherResult result = new WeatherResult();
        result.cityId = cityId;
        result.forecasts = new ArrayList<WeatherData>();
        Cursor cursor = mContext.getContentResolver().query(dailyUri(cityId), null, "ends > ?",
                new String[]{String.valueOf(System.currentTimeMillis())}, "begins");
        if (cursor != null) {
            try {
                while (cursor.moveToNext() && result.forecasts.size() < dayCount) {
                    WeatherData data = new WeatherData(mContext);
                    data.cityId = cityId;
                    data.cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                    data.publishTime = cursor.getString(cursor.getColumnIndex("publish_time"));
                    data.weatherType = cursor.getString(cursor.getColumnIndex("weather_type"));
                    data.description = cursor.getString(cursor.getColumnIndex("description"));
                    data.temperatureRange = cursor.getString(cursor.getColumnIndex("temperature"));
                    data.forecastDate = cursor.getLong(cursor.getColumnIndex("begins"));
                    data.wind = cursor.getString(cursor.getColumnIndex("wind"));
                    data.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                    data.sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
                    data.sunset = cursor.getString(cursor.getColumnIndex("sunset"));
                    data.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    // Today's high is kept, so a later day without one can still show it.
                    data.parseTemperature(cursor.getString(cursor.getColumnIndex("temperature_range")),
                            result.forecasts.isEmpty());
                    result.forecasts.add(data);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Asks the plugin for the city's weather and replaces the stored days with the six it gives.
     * Nothing changes when the plugin gives no weather.
     */
    private void fetchWeather(String cityId) {
        LocationInfo location = CityDatabase.findLocation(mContext, cityId);
        if (location == null) {
            location = new LocationInfo();
            location.setPid(cityId);
        }
        HashMap<String, String> params = WeatherUtils.buildLocationParams(location,
                CityDatabase.findCityNameInLocales(mContext, cityId));
        params.put("language", WeatherUtils.getLocaleString(mContext));
        String json = PluginManager.getInstance(mContext).getWeatherFromNetByAccurateInfo(params, mContext);
        WeatherInfo info = WeatherInfo.create(mContext, json);
        if (info == null || !info.hasWeatherInfo()) {
            Log.i(TAG, "no weather for " + cityId);
            return;
        }
        mContext.getContentResolver().delete(dailyUri(cityId), null, null);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            ContentValues values = new ContentValues();
            long begins = info.getDateMillis() + i * DAY_MILLIS;
            values.put("city_name", info.getCity());
            values.put("timestamp", now);
            values.put("temperature", i == 0 ? info.getCurrentTemperature() : null);
            values.put("temperature_range", info.getTemperature(i));
            values.put("description", info.getWeatherName(i));
            values.put("publish_time", info.getPubTime());
            values.put("begins", begins);
            values.put("ends", begins + DAY_MILLIS - 1);
            values.put("wind", info.getWind(i));
            values.put("humidity", info.getHumidity());
            values.put("data1", info.toJsonString());
            values.put("weather_type", String.valueOf(info.getWeatherType(i)));
            mContext.getContentResolver().insert(dailyUri(cityId), values);
        }
    }

    private static Uri dailyUri(String cityId) {
        return Uri.withAppendedPath(DailyWeatherContract.CONTENT_URI, cityId);
    }
}
