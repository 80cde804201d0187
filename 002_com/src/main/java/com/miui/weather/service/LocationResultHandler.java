/*
 * Receives location results on the looper given to it and ignores every message whose what is not
 * 2002. For a match, it reads NAME and PID from the message data and stores the location city only
 * when both are non-empty. It then refreshes weather for the stored city list, whether or not a
 * city was saved. Finally, it stops and clears the service's location helper so the lookup runs
 * only once.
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

class LocationResultHandler extends Handler {
    final ServiceUpdateWeather mService;

    LocationResultHandler(ServiceUpdateWeather service, Looper looper) {
        super(looper);
        mService = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle;
        switch (msg.what) {
            case 2002:
                break;
            default:
                return;
        }
        bundle = msg.getData();
        String cityName = bundle.getString("NAME");
        String pid = bundle.getString("PID");
        if (CommonConstants.IS_DEBUG) {
            Log.i("GetLocation-ServiceUpdateWeather", "requestGps cityName = " + cityName + " pid=" + pid);
        }
        // A result missing either value, such as an empty PID, skips the save but still triggers
        // the refresh below.
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(pid)) {
            CityDatabase.saveLocationCity(mService.mContext, cityName, pid);
        }
        mService.refreshWeatherInfo(WeatherDataManager.getCityList(mService.mContext), true);
        // The null check lets a repeated 2002 message pass without stopping a helper that is
        // already cleared.
        if (mService.locationHelper != null) {
            mService.locationHelper.stop();
            mService.locationHelper = null;
        }
    }
}
