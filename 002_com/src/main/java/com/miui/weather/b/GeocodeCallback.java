/*
 * Callback for the geocoding utilities. It fetches web geocode URLs and receives either an Android
 * Address or a parsed web address.
 */
package com.miui.weather.b;

import android.content.Context;
import android.location.Address;

public interface GeocodeCallback
{
  public abstract String requestGeocode(Context paramContext, String paramString);

  public abstract void onAddressResolved(Context paramContext, Address paramAddress);

  public abstract void onWebResolved(Context paramContext, AddressComponentInfo paramAddressComponentInfo);
}
