/*
 * Forwards every broadcast it receives, without filtering, to the LockscreenService given at
 * construction through handleBroadcast, so deciding which actions matter is left to that service.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceBroadcastReceiver extends BroadcastReceiver {
    
    final LockscreenService service;
    
    public ServiceBroadcastReceiver(LockscreenService service) {
        this.service = service;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        service.handleBroadcast(intent);
    }
    
}
