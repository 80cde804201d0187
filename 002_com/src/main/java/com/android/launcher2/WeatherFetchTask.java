package com.android.launcher2;

import com.miui.weather.model.CityRecord;
import com.miui.weather.model.WeatherDataManager;

import java.util.List;

class WeatherFetchTask implements Runnable
{
    final WeatherBackground background;
    
    WeatherFetchTask(final WeatherBackground background) {
        this.background = background;
    }

    @Override
    public void run() {
        List<CityRecord> cityList = WeatherDataManager.getCityList(background.getContext());
        // A null or empty city list fetches nothing. Only the first city is fetched, and results
        // go to WeatherCityChangeListener.
        if(cityList!=null&&cityList.size() > 0){
            String stringExtra = cityList.get(0).pid;
            WeatherDataManager.loadWeather(background.getContext(), stringExtra, 6, false, new WeatherCityChangeListener(WeatherFetchTask.this));
        }
    }
}
