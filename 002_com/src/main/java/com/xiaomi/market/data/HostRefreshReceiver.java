/*
 * Broadcast receiver that, for any intent, starts a new thread running HostCheckRunnable, so the
 * host check does not run on the thread that calls onReceive.
 */
package com.xiaomi.market.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HostRefreshReceiver extends BroadcastReceiver {
    final HostManager hostManager;

    HostRefreshReceiver(HostManager hostManager) {
        this.hostManager = hostManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new HostCheckRunnable(this)).start();
    }
}
