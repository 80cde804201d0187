/*
 * Turns a Location into an address and passes it to a GeocodeCallback, trying up to three sources
 * in order. The first source is the province and city names in the location's extras, the second
 * is the Android Geocoder, and the third is the Google geocode web service, parsed from JSON. Only
 * the first source that yields something is reported, and nothing is reported when all three fail.
 * Geocoder and network calls block the caller's thread; MessageLocator calls in from a pool
 * thread.
 */
package com.miui.weather.b;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeUtils
{
  public static void updateCityNameUseWeb(Context context, GeocodeCallback handler, Location location)
  {
    // Set once the extras supply both adminArea and locality. A missing subLocality is allowed and
    // is left null.
    boolean newLineAdded = false;
    if (location.getExtras() != null)
    {
      Bundle bundle = location.getExtras();
      String adminarea = bundle.getString("adminArea");
      String locality = bundle.getString("locality");
      // If either name is missing, the extras are ignored and the coordinates are geocoded
      // instead.
      if ((adminarea != null) && (locality != null))
      {
        newLineAdded = true;
        Address address = new Address(Locale.getDefault());
        address.setAdminArea(adminarea);
        address.setLocality(locality);
        address.setSubLocality(bundle.getString("subLocality"));
        Log.i("GeocodeLocation", "getCode from baidu extras======================address = " + address.toString());
        handler.onAddressResolved(context, address);
      }
    }
    if (!newLineAdded) {
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();

      Address address = getAndroidAddress(context, latitude, longitude);

      // Google is asked only when the Geocoder gives no address, including after an exception.
      if (address == null) {
        AddressComponentInfo info = getGoogleAddress(context, handler, latitude, longitude);
        // A null info means an empty reply or no results, and then no callback is called.
        if (info != null) {
          Log.i("GeocodeLocation", "getCode from google map webService======================address = " + info.toString());
          handler.onWebResolved(context, info);
        }
      } else {
        Log.i("GeocodeLocation", "getCode from android system======================address = " + address.toString());
        handler.onAddressResolved(context, address);
      }
    }
  }

  private static Address getAndroidAddress(Context context, double latitude, double longitude)
  {
    Log.d("GeocodeLocation", "GeoCoder.getFromLocation() starts: " + latitude + ", " + longitude);

    Address address = null;
    Geocoder geo = new Geocoder(context, Locale.getDefault());
    try {
      // Only one match is requested. A null or empty list gives null.
      List addressList = geo.getFromLocation(latitude, longitude, 1);
      if (addressList == null) {
        return null;
      }

      Log.d("GeocodeLocation", "getFromLocation(" + latitude + ", " + longitude + "): " + addressList.size() + " location(s) found.");

      address = (addressList.size() > 0) ? (Address)addressList.get(0) : null;
    } catch (IOException e) {
      Log.d("GeocodeLocation", "GeoCoder.getFromLocation() returns exception: " + e.toString());
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return address;
  }

  private static AddressComponentInfo getGoogleAddress(Context context, GeocodeCallback handler, double latitude, double longitude)
  {
    Log.d("GeocodeLocation", "sending request to http://maps.google.com/maps/api/geocode/");

    // Locale.US keeps a decimal point in %f whatever the device locale. For example, 39.9 becomes
    // 39.900000 and not 39,900000 under a German locale. language=zh asks for Chinese names.
    String response = handler.requestGeocode(context, String.format(Locale.US, "http://maps.google.com/maps/api/geocode/json?sensor=true&language=zh&latlng=%f,%f", new Object[] { Double.valueOf(latitude), Double.valueOf(longitude) }));

    Log.d("GeocodeLocation", "http://maps.google.com/maps/api/geocode/ returns: " + (TextUtils.isEmpty(response) ? "empty result" : "good result"));

    return parseGoogleResponse(response);
  }

  /**
   * Reads one result's address_components. getString turns the types array into its JSON text, so
   * the quoted checks keep "sublocality" from matching "locality". For example,
   * ["locality","political"] fills only the locality level. A later component of the same level
   * overwrites an earlier one. A component missing short_name, long_name or types throws
   * JSONException, which ends the loop and keeps the levels already filled.
   */
  private static AddressComponentInfo parseAddressComponents(JSONArray array)
  {
    AddressComponentInfo info = new AddressComponentInfo();
    try {
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = (JSONObject)array.opt(i);
        String short_name = object.getString("short_name");
        String long_name = object.getString("long_name");
        String types = object.getString("types");
        if (types.contains("\"sublocality\"")) {
          info.subLocality = short_name;
          info.subLocalityName = long_name; continue;
        } if (types.contains("\"locality\"")) {
          info.locality = short_name;
          info.localityName = long_name; continue;
        } if (types.contains("\"administrative_area_level_1\"")) {
          info.adminArea = short_name;
          info.adminAreaName = long_name;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return info;
  }

  /**
   * Each result's address_components become one entry in result order, and the longest
   * formatted_address across all results is kept. Keys are matched ignoring case. A JSONException
   * stops parsing but keeps what was collected so far.
   */
  private static AddressComponentInfo parseGoogleResponse(String json) {
    AddressComponentInfo componentInfo = null;

    // A null or empty reply gives null.
    if (!TextUtils.isEmpty(json)) {
      String bestAddress = "";
      ArrayList<AddressComponentInfo> infos = new ArrayList();
      try {
        JSONObject object = new JSONObject(json);
        JSONArray array = object.getJSONArray("results");
        for (int i = 0; i < array.length(); i++) {
          JSONObject temp = (JSONObject)array.opt(i);
          Iterator iterator = temp.keys();
          while (iterator.hasNext()) {
            String key = (String)iterator.next();
            if (key.equalsIgnoreCase("address_components"))
              infos.add(parseAddressComponents(temp.getJSONArray(key)));
            else if (key.equalsIgnoreCase("formatted_address")) {
              String address = temp.getString("formatted_address");

              // keep the longest formatted address
              if ((!TextUtils.isEmpty(address)) && (address.length() > bestAddress.length())) {
                bestAddress = address;
              }
            }
          }
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
      }

      // prefer the first result that has all three address levels
      for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
        AddressComponentInfo info = (AddressComponentInfo)iterator.next();
        if (info.isComplete()) {
          componentInfo = info;
          break;
        }
      }

      // With no complete entry, the first result is used even though some of its levels are empty.
      // For example, the list [locality only, complete] picks the second entry, while [locality
      // only, admin only] picks the first.
      if ((componentInfo == null) && (infos.size() > 0)) {
        componentInfo = (AddressComponentInfo)infos.get(0);
      }

      if (componentInfo != null) {
        // The formatted address may come from a different result than the chosen components.
        componentInfo.formattedAddress = bestAddress;
        componentInfo.rawResponse = json;
      }
    }

    return componentInfo;
  }
}
