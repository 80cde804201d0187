/*
 * Shows the trend chart from the owner's forecast data when run, as the first trend refresh does.
 */
package com.miui.weather.view;

class SecondTrendRefreshRunnable implements Runnable {
    final UpdateViewRunnable parent;

    SecondTrendRefreshRunnable(UpdateViewRunnable runnable) {
        super();
        parent = runnable;
    }

    public void run() {
        parent.owner.showTrendView();
    }
}
