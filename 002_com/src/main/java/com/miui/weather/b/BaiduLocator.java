/*
 * Either runs the Baidu location client with a BaiduLocationListener attached, or in test mode
 * reports the coordinates of a random city from the city database straight to the callback. The
 * callback field is package-visible so the listener can reach it. stop detaches the listener and
 * does nothing before startBaidu has created a client.
 */
package com.miui.weather.b;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.location.LocationClientOption;
import com.baidu.location.ch;
import com.baidu.location.x;
import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.CityDetail;

import java.util.ArrayList;
import java.util.Random;

public class BaiduLocator
{
  private ch client;
  private x listener = new BaiduLocationListener(this);
  LocationCallback callback;

  /**
   * Always returns true. Positions arrive later through the listener, not from this call.
   */
  public boolean startBaidu(Context context, LocationCallback callback)
  {
    this.callback = callback;
    this.client = new ch(context.getApplicationContext());
    LocationClientOption option = new LocationClientOption();
    option.iL("bd09ll");
    option.aN(true);
    option.a(LocationClientOption.LocationMode.Battery_Saving);
    this.client.b(option);
    this.client.b(this.listener);
    this.client.start();
    return true;
  }

  // reports the position of a randomly chosen known city
  public void startTestLocation(Context context, LocationCallback callback)
  {
    this.callback = callback;
    if (this.callback != null) {
      // If the database returns an empty list, nextInt(0) throws IllegalArgumentException.
      ArrayList details = CityDatabase.queryCities(context, null);
      int size = details.size();
      CityDetail cityDetail = (CityDetail)details.get(new Random().nextInt(size));
      double randomLong = Double.valueOf(cityDetail.longitude).doubleValue();
      double randomLat = Double.valueOf(cityDetail.latitude).doubleValue();
      Log.i("GetLocationBaidu", "get test location latitude = " + randomLat + "      longitude = " + randomLong + "     city = " + cityDetail.name);

      // No extras are set here, so GeocodeUtils geocodes test positions from their coordinates
      // alone.
      Location location = new Location("");
      location.setLatitude(randomLat);
      location.setLongitude(randomLong);
      this.callback.onLocationReceived(location);
    }
  }

  public void stop()
  {
    if (this.client != null) {
      this.client.stop();
      this.client.c(this.listener);
    }
  }
}
