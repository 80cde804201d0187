/*
 * Runnable that stops a SystemLocationProvider, posted to end its network updates after a delay.
 */
package com.miui.weather.b;

class StopTask
        implements Runnable
{
    final SystemLocationProvider locator;

    StopTask(SystemLocationProvider locator)
    {
        this.locator = locator;
    }

    @Override
    public void run() {
        this.locator.stop();
    }
}
