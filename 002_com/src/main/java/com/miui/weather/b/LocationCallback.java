/*
 * Gets the outcome of a location attempt: a position or a failure.
 */
package com.miui.weather.b;

import android.location.Location;

public interface LocationCallback
{
  public abstract void onLocationFailed();

  public abstract void onLocationReceived(Location paramLocation);
}
