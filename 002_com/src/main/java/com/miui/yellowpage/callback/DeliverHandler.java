/*
 * Handler callback that calls RequestTask.deliverResult for every message, ignoring its content,
 * and reports the message handled.
 */
package com.miui.yellowpage.callback;

import android.os.Handler;
import android.os.Message;

class DeliverHandler implements Handler.Callback {
    final RequestTask task;

    DeliverHandler(RequestTask task) {
        this.task = task;
    }

    @Override
    public boolean handleMessage(Message msg) {
        task.deliverResult();
        return true;
    }
}
