/*
 * Runnable that shows a toast from a fixed string resource, using the application context of the
 * service.
 */
package com.miui.weather.service;

import com.xiaomi.common.library.utils.ToastUtil;

class ToastTask implements Runnable {
    final ServiceUpdateWeather mService;

    ToastTask(ServiceUpdateWeather service) {
        mService = service;
    }

    @Override
    public void run() {
        // The application context is used instead of the service itself.
        ToastUtil.makeToast(mService.mContext.getApplicationContext(), 2131494206, 0).show();
    }
}
