/*
 * Shows a toast for a string resource id; WeatherDataManager posts it to the UI thread when called
 * off it.
 */
package com.miui.weather.model;

import com.xiaomi.common.library.utils.ToastUtil;

final class ToastRunnable implements Runnable {

    final int messageId;

    ToastRunnable(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public void run() {
        ToastUtil.show(messageId, 0);
    }
}
