/*
 * Runnable that calls getBackgroundBitmap on the weather background and discards any result.
 */
package com.android.launcher2;

class WeatherRefreshTask implements Runnable
{
    final WeatherBackground background;
    
    WeatherRefreshTask(final WeatherBackground background) {
        this.background = background;
    }
    
    @Override
    public void run() {
        this.background.getBackgroundBitmap();
    }
}
