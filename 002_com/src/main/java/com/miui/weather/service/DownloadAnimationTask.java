/*
 * Downloads the weather animation zip to the service's ANIMATION_PATH on whatever thread runs it.
 * The result is stored in the service's animationDownloaded field and also saved in user
 * preferences.
 */
package com.miui.weather.service;

import android.util.Log;

import com.miui.common.Network;
import com.miui.home.prefs.UserPreferenceManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class DownloadAnimationTask implements Runnable {
    private static final String WEATHER_ANIMATION_URL = "http://updates.example/lite/weather/weather_ani.zip";

    final ServiceUpdateWeather weatherService;

    DownloadAnimationTask(ServiceUpdateWeather weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public void run() {
        try {
            // The output stream is opened before the download starts. If the file cannot be
            // created, the catch block runs and neither the field nor the preference is updated.
            weatherService.animationDownloaded = Network.downloadFile(WEATHER_ANIMATION_URL, new FileOutputStream(ServiceUpdateWeather.ANIMATION_PATH), weatherService.mContext);
            UserPreferenceManager.setWeatherZipDownloaded(weatherService.mContext, weatherService.animationDownloaded);
        } catch (FileNotFoundException e) {
            Log.e(ServiceUpdateWeather.TAG, "download weather_ani.zip to " + ServiceUpdateWeather.ANIMATION_PATH + " failed : " + e);
        }
    }
}
