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
        // A null or empty city list reads nothing. Only the first city's stored weather is read (the
        // weather receiver fetches it; a fetch here changed what this view observes), and results
        // go to WeatherCityChangeListener.
        if(cityList!=null&&cityList.size() > 0){
            String stringExtra = cityList.get(0).pid;
            WeatherDataManager.loadWeather(background.getContext(), stringExtra, 6, true, new WeatherCityChangeListener(WeatherFetchTask.this));
        }
    }
}
