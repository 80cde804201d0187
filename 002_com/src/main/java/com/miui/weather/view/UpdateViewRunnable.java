/*
 * Runs on the UI thread after weather data is read: fills the header from the first forecast
 * entry, makes the content visible, rebuilds the icon fly-in and starts the header animation for
 * the current display mode. In trend mode the trend chart is filled 200 ms later by a posted
 * runnable.
 */
package com.miui.weather.view;

import android.view.View;

import com.miui.weather.model.WeatherData;

class UpdateViewRunnable implements Runnable {
    final WeatherTrendAndCitySelectedView owner;

    UpdateViewRunnable(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void run() {
        if (owner.weatherData != null && owner.weatherData.forecasts != null && !owner.weatherData.forecasts.isEmpty()) {
            // The location marker shows only for a city whose flag is 1; with no current city it
            // stays hidden.
            if (owner.currentCity == null || owner.currentCity.flag != 1) {
                owner.locationIcon.setVisibility(View.INVISIBLE);
            } else {
                owner.locationIcon.setVisibility(View.VISIBLE);
            }
            if (owner.cityName != null) {
                owner.cityNameView.setText(owner.cityName);
                owner.cityNameView.setVisibility(View.VISIBLE);
            } else {
                owner.cityNameView.setVisibility(View.INVISIBLE);
            }
            
            // Index 0 is used as the current conditions; the emptiness check above guarantees it
            // exists.
            WeatherData latestWeather = owner.weatherData.forecasts.get(0);
            String temperature = latestWeather.getTemperatureText();
            String description = latestWeather.description;
            // The icon is chosen from the publishTime string, which setWeatherIcon parses as an
            // integer.
            owner.setWeatherIcon(latestWeather.publishTime);
            if (temperature != null) {
                owner.temperatureView.setText(temperature);
                owner.temperatureView.setVisibility(View.VISIBLE);
            } else {
                owner.temperatureView.setVisibility(View.INVISIBLE);
            }
            if (description != null) {
                owner.descriptionView.setText(description);
                owner.descriptionView.setVisibility(View.VISIBLE);
            } else {
                owner.descriptionView.setVisibility(View.INVISIBLE);
            }
            
        }
        // Reached even when no forecasts exist, so the overlay still appears with the header
        // fields left as they were.
        owner.contentView.setVisibility(View.VISIBLE);
        // Rebuilds iconMoveAnimation, which case 1 starts next; it reads anchorLocation, which
        // open() sets beforehand.
        owner.prepareIconAnimation();
        switch (owner.displayMode) {
        case 1:
            owner.cityManagerView.setVisibility(View.INVISIBLE);
            owner.trendContainer.setVisibility(View.VISIBLE);
            owner.headerLayout.startAnimation(owner.iconMoveAnimation);
            if (owner.displayMode == 1)
                owner.postDelayed(new FirstTrendRefreshRunnable(this), 200);
            break;
        case 2:
            owner.cityManagerView.setVisibility(View.VISIBLE);
            owner.trendContainer.setVisibility(View.INVISIBLE);
            owner.headerLayout.startAnimation(owner.trendShowAnimation);
            if (owner.displayMode == 1)
                owner.postDelayed(new SecondTrendRefreshRunnable(this), 200);
            break;
        }
    }
}
