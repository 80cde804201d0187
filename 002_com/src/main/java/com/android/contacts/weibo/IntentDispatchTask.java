/*
 * Runnable that passes its intent to service.runImport, so the import can be posted to run on
 * another thread.
 */
package com.android.contacts.weibo;

import android.content.Intent;

class IntentDispatchTask implements Runnable {
    final Intent intent;
    final WeiboService service;

    IntentDispatchTask(WeiboService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.service.runImport(this.intent);
    }
}
