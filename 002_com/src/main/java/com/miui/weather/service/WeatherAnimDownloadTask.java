package com.miui.weather.service;

import android.util.Log;

import com.miui.common.Network;
import com.miui.home.a.AppLabelResolver;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class WeatherAnimDownloadTask implements Runnable {
    final ServiceUpdateWeather mService;

    WeatherAnimDownloadTask(ServiceUpdateWeather service) {
        mService = service;
    }

    @Override
    public void run() {
        try {
            mService.mAnimDownloaded = Network.downloadFile("http://downloads.example/lite/weather/weather_ani.zip", new FileOutputStream(ServiceUpdateWeather.WEATHER_ANI_PATH), mService.mContext);
            AppLabelResolver.setWeatherAnimReady(mService.mContext, mService.mAnimDownloaded);
        } catch (FileNotFoundException e) {
            Log.e("GetLocation-ServiceUpdateWeather", "download weather_ani.zip to " + ServiceUpdateWeather.WEATHER_ANI_PATH + " failed : " + e);
        }
    }
}
