/*
 * Passes every intent, null included, straight to LockscreenService.handleBroadcast, which holds
 * all the dispatch logic.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockscreenServiceReceiver extends BroadcastReceiver {
    final LockscreenService service;

    public LockscreenServiceReceiver(LockscreenService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.handleBroadcast(intent);
    }
}
