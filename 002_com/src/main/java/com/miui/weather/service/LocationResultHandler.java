package com.miui.weather.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.data.LocatedCityStore;
import com.miui.weather.model.WeatherRepository;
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
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(pid)) {
            LocatedCityStore.getInstance(mService.mContext);
            LocatedCityStore.saveLocatedCity(mService.mContext, cityName, pid);
        }
        mService.refreshWeatherInfo(WeatherRepository.getSavedCities(mService.mContext), true);
        if (mService.mLocationProvider != null) {
            mService.mLocationProvider.stop();
            mService.mLocationProvider = null;
        }
    }
}
