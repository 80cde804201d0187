/*
 * Runs on the given Looper and acts only on message 7, passing its Integer obj to
 * uploadDevSettings; other messages fall through to Handler's default.
 */
package com.xiaomi.xmsf.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class ActivateWorkHandler2 extends Handler {
    private static final String TAG = "ActivateService";

    final ActivateService service;

    public ActivateWorkHandler2(ActivateService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 7:
                Log.v(TAG, "mWorkHandler handles MSG_START_ACTIVATE_TASK");
                // msg.obj must be an Integer or this cast throws ClassCastException.
                service.uploadDevSettings((Integer) msg.obj);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
