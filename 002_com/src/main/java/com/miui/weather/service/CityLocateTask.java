/*
 * Runnable wrapper that runs the service's autoLocateCity when executed, so that the call can be
 * posted to a handler or thread.
 */
package com.miui.weather.service;

class CityLocateTask implements Runnable {
    final ServiceUpdateWeather mService;

    CityLocateTask(ServiceUpdateWeather service) {
        mService = service;
    }

    @Override
    public void run() {
        mService.autoLocateCity();
    }
}
