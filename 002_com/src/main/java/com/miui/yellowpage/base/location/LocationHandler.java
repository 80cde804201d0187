/*
 * Handler that runs NetworkLocator work on the Looper it is given. Message 0 starts the network
 * listener and message 1 stops it. Message 2002 carries the resolved city in its Bundle under
 * "CITY_NAME" and "PID". It stores that city and the current time in NetworkLocator's static
 * fields, stops the weather locator and wakes every thread waiting on cityWaitLock.
 */
package com.miui.yellowpage.base.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.common.library.CommonConstants;

import normerio.miui.provider.yellowpage.utils.Log;

class LocationHandler extends Handler {

    final NetworkLocator locationManager;

    LocationHandler(NetworkLocator locationManager, Looper looper) {
        super(looper);
        this.locationManager = locationManager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                locationManager.startNetworkListener();
                break;
            case 1:
                locationManager.stopNetworkListener();
                break;
            case 2002:
                // The city fields are written while holding cityWaitLock, so a waiter that wakes
                // up sees the whole update. notifyAll() must run while the monitor is held, or it
                // throws IllegalMonitorStateException.
                synchronized(locationManager.cityWaitLock) {
                    NetworkLocator.cityName = message.getData().getString("CITY_NAME");
                    NetworkLocator.cityLocId = message.getData().getString("PID");
                    // The timestamp records when this city was received, not when the location was
                    // measured.
                    NetworkLocator.cityTime = System.currentTimeMillis();

                    if (CommonConstants.IS_DEBUG) {
                        Log.d("NetworkLocation", "Current city " + NetworkLocator.cityName + " locId " + NetworkLocator.cityLocId);
                    }

                    if (locationManager.weatherLocator != null) {
                        locationManager.weatherLocator.stop();
                    }
                    locationManager.cityWaitLock.notifyAll();
                }
                break;
            default:
                break;
        }
    }
}
