/*
 * Downloads the weather animation zip to the service's ANIMATION_PATH. The result of the download
 * is stored both in the service's animationDownloaded field and in user preferences.
 */
package com.miui.weather.service;

import android.util.Log;

import com.miui.common.Network;
import com.miui.home.prefs.UserPreferenceManager;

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
            mService.animationDownloaded = Network.downloadFile("http://downloads.example/lite/weather/weather_ani.zip", new FileOutputStream(ServiceUpdateWeather.ANIMATION_PATH), mService.mContext);
            UserPreferenceManager.setWeatherZipDownloaded(mService.mContext, mService.animationDownloaded);
        } catch (FileNotFoundException e) {
            Log.e("GetLocation-ServiceUpdateWeather", "download weather_ani.zip to " + ServiceUpdateWeather.ANIMATION_PATH + " failed : " + e);
        }
    }
}
