/*
 * A Runnable that asks the service to refresh its city from the current location on whichever
 * thread runs it.
 */
package com.miui.weather.service;

class LocationRefreshTask implements Runnable {
    final ServiceUpdateWeather weatherService;

    LocationRefreshTask(ServiceUpdateWeather weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public void run() {
        weatherService.refreshCityFromLocation();
    }
}
