/*
 * Handles location results on the given looper. For message 2002 it reads the city name and pid
 * from the message bundle and replaces the stored location city when both are present. It then
 * refreshes weather for the whole city list and stops the service's location helper. Any other
 * message is ignored.
 */
package com.miui.weather.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.WeatherDataManager;
import com.xiaomi.common.library.CommonConstants;

class GpsResultHandler extends Handler {
    final ServiceUpdateWeather weatherService;

    GpsResultHandler(ServiceUpdateWeather weatherService, Looper looper) {
        super(looper);
        this.weatherService = weatherService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2002:
                Bundle data = msg.getData();
                String gpsCityName = data.getString("NAME");
                String gpsCityPid = data.getString("PID");
                if (CommonConstants.IS_DEBUG) Log.i(ServiceUpdateWeather.Weather_TAG, "requestGps cityName = " + gpsCityName + " pid=" + gpsCityPid);
                // Both values must be non-empty; otherwise the old location city is kept, but the
                // refresh below still runs.
                if (!TextUtils.isEmpty(gpsCityName) && !TextUtils.isEmpty(gpsCityPid)) {
                    // The old entry is cleared before the new one is saved, so the new city
                    // replaces the previous one.
                    CityDatabase.clearLocationCity(weatherService.mContext);
                    CityDatabase.saveLocationCity(weatherService.mContext, gpsCityName, gpsCityPid);
                }
                weatherService.refreshWeatherInfo(WeatherDataManager.getCityList(weatherService.mContext), true);
                // The helper is stopped and set to null so a later result does not stop it twice.
                if (weatherService.locationHelper != null) {
                    weatherService.locationHelper.stop();
                    weatherService.locationHelper = null;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
