/*
 * Holds one geocoding result at three address levels, each with a short and a long name, plus the
 * formatted address and the raw response text. Each match method checks whether either name at its
 * level contains the given text. Each has method checks whether either name at its level is
 * non-empty, and isComplete needs all three levels. All fields start as empty strings, so these
 * checks only meet null if a caller assigns null.
 */
package com.miui.weather.b;

import android.text.TextUtils;

public class AddressComponentInfo
{
  public String adminArea = "";
  public String adminAreaName = "";

  public String locality = "";
  public String localityName = "";

  public String subLocality = "";
  public String subLocalityName = "";

  public String formattedAddress = "";
  public String rawResponse = "";

  /**
   * contains is a substring test, so "Nanjing" matches "Nanjing Shi". A null city throws
   * NullPointerException.
   */
  public boolean matchesAdminArea(String city)
  {
    return (this.adminArea.contains(city)) || (this.adminAreaName.contains(city));
  }

  public boolean matchesLocality(String city) {
    return (this.locality.contains(city)) || (this.localityName.contains(city));
  }

  public boolean matchesSubLocality(String city) {
    return (this.subLocality.contains(city)) || (this.subLocalityName.contains(city));
  }

  public boolean isComplete()
  {
    return (hasAdminArea()) && (hasLocality()) && (hasSubLocality());
  }

  public boolean hasAdminArea() {
    return (!TextUtils.isEmpty(this.adminArea)) || (!TextUtils.isEmpty(this.adminAreaName));
  }

  public boolean hasLocality() {
    return (!TextUtils.isEmpty(this.locality)) || (!TextUtils.isEmpty(this.localityName));
  }

  public boolean hasSubLocality() {
    return (!TextUtils.isEmpty(this.subLocality)) || (!TextUtils.isEmpty(this.subLocalityName));
  }

  @Override
  public String toString()
  {
    return String.format("AddressComponentInfo: adminAres: %s; locality: %s; sublocality: %s", new Object[] { this.adminArea, this.locality, this.subLocality });
  }
}
