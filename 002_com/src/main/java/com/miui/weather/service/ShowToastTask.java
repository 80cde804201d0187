/*
 * Wraps showing a toast from a fixed string resource id in a Runnable, so the service can post or
 * schedule it.
 */
package com.miui.weather.service;

import com.xiaomi.common.library.utils.ToastUtil;

class ShowToastTask implements Runnable {
    final ServiceUpdateWeather weatherService;

    ShowToastTask(ServiceUpdateWeather weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public void run() {
        ToastUtil.makeToast(weatherService.mContext.getApplicationContext(), 2131494248, 0).show();
    }
}
