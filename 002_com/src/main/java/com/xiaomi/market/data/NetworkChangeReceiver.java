/*
 * On every broadcast it receives, starts a new thread running HostCheckRunnable with this
 * receiver, so the host check stays off the thread that delivers broadcasts.
 */
package com.xiaomi.market.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** HostRefreshReceiver under another version's name. */
class NetworkChangeReceiver extends HostRefreshReceiver {
    final HostManager manager;
    NetworkChangeReceiver(HostManager manager) { super(manager); this.manager = manager;}

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new HostCheckRunnable(NetworkChangeReceiver.this)).start();
    }
}
