/*
 * Loads weather for one city on a background thread through its WeatherLoader, then hands the
 * result to the loader's listener on the UI thread. The loader's isLoading flag is set before the
 * work starts and cleared after delivery. A null listener simply skips delivery.
 */
package com.miui.weather.model;

import android.os.AsyncTask;

class WeatherLoadTask extends AsyncTask<Void, Void, WeatherResult> {
    
    final WeatherLoader loader;
    final String cityId;
    final int dayCount;
    final boolean isJustLocal;
    
    WeatherLoadTask(WeatherLoader loader, String cityId, int dayCount, boolean isJustLocal) {
        this.loader = loader;
        this.cityId = cityId;
        this.dayCount = dayCount;
        this.isJustLocal = isJustLocal;
    }
    
    @Override
    protected void onPreExecute() {
        loader.isLoading = true;
    }
    
    @Override
    protected WeatherResult doInBackground(Void... voidArr) {
        return loader.loadWeather(cityId, dayCount, isJustLocal);
    }
    
    @Override
    protected void onPostExecute(WeatherResult weatherResult) {
        if (loader.weatherListener != null) {
            loader.weatherListener.onWeatherDataRead(weatherResult);
        }
        loader.isLoading = false;
    }
    
}
