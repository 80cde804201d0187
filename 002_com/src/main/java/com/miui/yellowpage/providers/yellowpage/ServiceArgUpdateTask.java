/*
 * Holds a context, tag and time in milliseconds so a call to the service's dispatchUpdate can be
 * deferred as a Runnable.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;

class ServiceArgUpdateTask implements Runnable {
    final YellowPageUpdateService service;
    final Context context;
    final String tag;
    final long timeMillis;

    ServiceArgUpdateTask(YellowPageUpdateService service, Context context, String tag, long timeMillis) {
        this.service = service;
        this.context = context;
        this.tag = tag;
        this.timeMillis = timeMillis;
    }

    @Override
    public void run() {
        // Passes the stored values unchanged, in constructor order.
        this.service.dispatchUpdate(this.context, this.tag, this.timeMillis);
    }
}
