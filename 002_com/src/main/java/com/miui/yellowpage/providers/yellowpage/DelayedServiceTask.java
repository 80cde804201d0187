/*
 * Captures a service, context, tag and delay so that a later run passes them unchanged to the
 * service's dispatchUpdate.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;

class DelayedServiceTask implements Runnable {
    final long delay;
    final Context context;
    final YellowPageUpdateService service;
    final String tag;

    DelayedServiceTask(YellowPageUpdateService service0, Context context0, String tag0, long millis) {
        this.service = service0;
        this.context = context0;
        this.tag = tag0;
        this.delay = millis;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The delay is handed on as an argument; run itself does not wait.
        this.service.dispatchUpdate(this.context, this.tag, this.delay);
    }
}
