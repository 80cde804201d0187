/*
 * A Handler that passes each queued Intent to an OrganizationItem on the given looper's thread,
 * then reports the message's arg1 back to OrganizationItem.
 */
package com.xiaomi.mms.transaction;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class IntentHandler extends Handler {
    final OrganizationItem dispatcher;

    public IntentHandler(OrganizationItem organizationItem,
            Looper looper) {
        super(looper);
        this.dispatcher = organizationItem;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must hold an Intent, or the cast throws; arg1 is reported only after
        // handleIntent returns.
        this.dispatcher.handleIntent((Intent) message.obj);
        OrganizationItem.onMessageHandled(this.dispatcher, message.arg1);
    }
}
