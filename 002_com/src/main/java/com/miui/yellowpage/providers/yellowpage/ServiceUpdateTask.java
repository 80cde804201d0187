/*
 * Runnable that wraps a single call to the service's dispatchUpdate. It captures the context,
 * action and timestamp at construction, so the call can run later on whichever thread executes the
 * task.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;

class ServiceUpdateTask implements Runnable {
    final YellowPageUpdateService service;
    final Context context;
    final String action;
    final long timestamp;

    ServiceUpdateTask(YellowPageUpdateService service, Context context,
            String action, long timestamp) {
        this.service = service;
        this.context = context;
        this.action = action;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        this.service.dispatchUpdate(this.context, this.action, this.timestamp);
    }
}
