package com.android.launcher2;

import com.miui.weather.model.CityItem;
import com.miui.weather.model.WeatherRepository;

import java.util.List;

class WeatherFetchTask implements Runnable
{
    final WeatherBackground background;
    
    WeatherFetchTask(final WeatherBackground background) {
        this.background = background;
    }

    @Override
    public void run() {
        List<CityItem> cityList = WeatherRepository.getCityList(background.mContext);
        // A null or empty city list fetches nothing. Only the first city is fetched, and results
        // go to WeatherCityChangeListener.
        if(cityList!=null&&cityList.size() > 0){
            String stringExtra = cityList.get(0).cityId;
            WeatherRepository.fetchWeather(background.mContext, stringExtra, 6,new WeatherCityChangeListener(WeatherFetchTask.this));
        }
    }
}
