package com.xiaomi.market.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
    final HostManager manager;
    NetworkChangeReceiver(HostManager manager) { this.manager = manager;}

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new HostCheckRunnable(NetworkChangeReceiver.this)).start();
    }
}
