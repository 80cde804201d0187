/*
 * Last step of closing, posted 200 ms after close(): removes the overlay, frees its resources and
 * clears isShowing so open() works again.
 */
package com.miui.weather.view;

class CloseRunnable implements Runnable {
    final WeatherTrendAndCitySelectedView owner;

    CloseRunnable(WeatherTrendAndCitySelectedView view) {
        super();
        owner = view;
    }

    public void run() {
        owner.mLauncher.getDragLayer().removeView(owner);
        owner.cleanUp();
        WeatherTrendAndCitySelectedView.isShowing = false;
    }
}
