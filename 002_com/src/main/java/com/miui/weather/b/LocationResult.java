/*
 * Holds the city matched in the local database: its name, pid and display name, each null until
 * set.
 */
package com.miui.weather.b;

public class LocationResult
{
  public String cityName = null;

  public String showName = null;

  public String cityPid = null;

  @Override
  public String toString()
  {
    return new StringBuilder("cityName=").append(this.cityName).append(", showName=").append(this.showName).append(",  cityPID=").append(this.cityPid).toString();
  }
}
