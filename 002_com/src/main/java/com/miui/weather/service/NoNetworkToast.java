/*
 * Runnable that ServiceUpdateWeather posts to the UI thread; it shows a short no-network toast
 * using the application context of the service's stored context.
 */
package com.miui.weather.service;

import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtils;

class NoNetworkToast implements Runnable {
    final ServiceUpdateWeather weatherService;
    NoNetworkToast(ServiceUpdateWeather serviceUpdateWeather) {
        weatherService = serviceUpdateWeather;

    }
    @Override
    public void run() {
        ToastUtils.makeToastResource(
                weatherService.mContext.getApplicationContext(),
                R.string.no_network_description, Toast.LENGTH_SHORT).show();
    }
}
