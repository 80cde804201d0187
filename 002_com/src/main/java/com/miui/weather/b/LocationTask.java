package com.miui.weather.b;

import android.location.Location;

/**
 * Calls handleLocation on the shared thread pool instead of the handler thread.
 */
class LocationTask
        implements Runnable
{
    final BaseLocator locator;
    final Location location;

    LocationTask(BaseLocator locator, Location location)
    {
        this.locator = locator;
        this.location = location;
    }

    @Override
    public void run() {
        this.locator.handleLocation(this.location);
    }
}
