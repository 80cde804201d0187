package com.miui.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.common.library.thread.ThreadPool;

/**
 * Registered by PhoneService for calls made from this phone: it keeps the dialed number as the
 * current call's number, which recording and the call log use when the call goes off hook, and
 * loads the number's yellow page information ahead of time.
 */
class OutgoingCallReceiver extends BroadcastReceiver {
    final PhoneService service;

    OutgoingCallReceiver(PhoneService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        if (TextUtils.isEmpty(number)) {
            return;
        }
        this.service.phoneNumber = number;
        ThreadPool.runOnPool(new YellowPagePreloadTask(this, context, number));
    }
}
