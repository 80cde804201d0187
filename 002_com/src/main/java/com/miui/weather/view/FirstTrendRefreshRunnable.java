/*
 * Posted 200 ms after the trend-mode header animation, to fill and animate the trend chart.
 */
package com.miui.weather.view;

class FirstTrendRefreshRunnable implements Runnable {
    final UpdateViewRunnable parent;

    FirstTrendRefreshRunnable(UpdateViewRunnable runnable) {
        super();
        parent = runnable;
    }

    public void run() {
        parent.owner.showTrendView();
    }
}
