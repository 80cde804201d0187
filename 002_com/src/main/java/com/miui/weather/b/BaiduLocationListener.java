/*
 * Receives results from the Baidu location SDK and turns a usable one into an Android Location for
 * the locator's callback. The coordinates are copied over. The province, the city and the value of
 * ld() go into the extras under adminArea, locality and subLocality, which GeocodeUtils reads
 * first. Any other result code stops the locator and reports failure. BaseLocator answers that
 * failure by starting the system network provider.
 */
package com.miui.weather.b;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.x;

class BaiduLocationListener
        implements x
{
    final BaiduLocator locator;

    BaiduLocationListener(BaiduLocator locator)
    {
        this.locator = locator;
    }

    @Override
    public void a(com.baidu.location.l location)
    {
        Log.i("GetLocationBaidu", "GetLocaitonBaidu =========== onReceiveLocation   " + location.lc());
        if (this.locator.callback != null) {
            int code = location.lc();
            // only codes 61 and 161 carry a usable position
            if ((code == 61) || (code == 161)) {
                Location resultLocation = new Location("");
                resultLocation.setLatitude(location.getLatitude());
                resultLocation.setLongitude(location.getLongitude());

                Bundle bundle = new Bundle();
                bundle.putString("adminArea", location.getProvince());
                bundle.putString("locality", location.getCity());
                bundle.putString("subLocality", location.ld());
                resultLocation.setExtras(bundle);

                this.locator.callback.onLocationReceived(resultLocation);
            } else {
                // The client is stopped before the failure callback, because that callback starts
                // another provider.
                this.locator.stop();
                this.locator.callback.onLocationFailed();
            }
        }
    }
}
