/*
 * Handles the location result for ServiceUpdateWeather: message 2002 carries a city name and id in
 * its Bundle, which replace the stored location city when both are non-empty. Weather for all
 * saved cities is then force-refreshed, and the service's locator is stopped and dropped so the
 * next request starts fresh. Other message codes are ignored.
 */
package com.miui.weather.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.WeatherDataManager;

/**
 * 处理定位结果消息：保存定位城市并刷新天气
 */
class CityUpdateHandler extends Handler {
    final ServiceUpdateWeather weatherService;
    CityUpdateHandler(ServiceUpdateWeather serviceUpdateWeather) {
        weatherService = serviceUpdateWeather;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2002:
                String city = msg.getData().getString("NAME");
                String pid =  msg.getData().getString("PID");

                Log.w(ServiceUpdateWeather.Weather_TAG, "ServiceUpdateWeather   updateCity " + weatherService.getTime() + city);

                Log.i(ServiceUpdateWeather.Weather_TAG,
                        "ServiceUpdateWeather=========================requestGps  " +
                                "    cityName = " + city +
                                "      pid=" + pid);
                // An empty name or id keeps the old location city, but weather is still refreshed
                // below.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(pid)) {
                    CityDatabase.clearLocationCity(weatherService.mContext);
                    CityDatabase.saveLocationCity(weatherService.mContext, city, pid);
                }
                weatherService.refreshWeatherInfo(WeatherDataManager.getCityList(weatherService.mContext),
                        true);
                if(weatherService.locationHelper != null){
                    weatherService.locationHelper.stop();
                    weatherService.locationHelper = null;
                }
                break;
        }
    }
}
